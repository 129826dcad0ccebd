package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Runs the title action only for the IME search action. Every other action is left unhandled.
 */
final class SsccEditorActionListener implements TextView.OnEditorActionListener {
    final SSCCActivity activity;

    SsccEditorActionListener(SSCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.bindTitleClick();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
