package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Click handler that only forwards to the activity's startUpload.
 */
final class WxsmUploadClickListener implements View.OnClickListener {
    final WXSMActivity activity;

    WxsmUploadClickListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.startUpload();
    }
}
