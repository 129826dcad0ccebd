package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Click handler that only forwards to the activity's startExport.
 */
final class WxsmExportClickListener implements View.OnClickListener {
    final WXSMActivity activity;

    WxsmExportClickListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.startExport();
    }
}
