package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class WxsmEditorActionListener implements TextView.OnEditorActionListener {
    final WXSMActivity activity;

    WxsmEditorActionListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME send action submits through submitInput and is consumed. Other actions
        // fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            WXSMActivity.submitInput(activity);
            return true;
        }
        return false;
    }
}
