package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Click handler that only calls sendInput; any result is discarded.
 */
final class WxsmSendClickListener implements View.OnClickListener {
    final WXSMActivity activity;

    WxsmSendClickListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        activity.sendInput();
    }
}
