package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs the title action when Enter is released.
 */
final class SsccKeyListener implements View.OnKeyListener {
    final SSCCActivity activity;

    SsccKeyListener(SSCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = true;
        // Only Enter (66) with ACTION_UP (1) triggers the action. The key-down of Enter is taken
        // so the editor action does not run it as well; all other keys return false and go on to
        // the view.
        if (keyCode == 66 && event.getAction() == 1) {
            activity.bindTitleClick();
        } else if (keyCode != 66 || event.getAction() != 0) {
            handled = false;
        }
        return handled;
    }
}
