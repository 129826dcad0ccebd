/*
 * Routes the keyboard Next and Done actions on scan fields to SMScanActivity.handleEditorAction
 * and returns its result as the handled flag.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ScanEditorActionListener implements TextView.OnEditorActionListener {
    final SMScanActivity activity;

    ScanEditorActionListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = activity.handleEditorAction(v, actionId);
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            handled = activity.handleEditorAction(v, actionId);
        } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            handled = true;
        }
        return handled;
    }
}
