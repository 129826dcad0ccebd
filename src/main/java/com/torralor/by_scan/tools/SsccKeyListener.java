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
        // Only Enter with ACTION_UP triggers the action. The key-down of Enter is taken
        // so the editor action does not run it as well; all other keys return false and go on to
        // the view.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.bindTitleClick();
        } else if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_DOWN) {
            handled = false;
        }
        return handled;
    }
}
