package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Click handler that only forwards to the activity's showConstantDialog.
 */
final class WxsmSetConstantClickListener implements View.OnClickListener {
    final WXSMSetActivity activity;

    WxsmSetConstantClickListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.showConstantDialog();
    }
}
