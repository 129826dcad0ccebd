package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the title action only for the IME search action (3). Every other action is left unhandled.
 */
final class SsccEditorActionListener implements TextView.OnEditorActionListener {
    final SSCCActivity activity;

    SsccEditorActionListener(SSCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        if (actionId == 3) {
            activity.bindTitleClick();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
