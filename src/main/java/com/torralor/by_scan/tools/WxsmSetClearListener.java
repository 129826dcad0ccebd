/*
 * Resets the output format. It empties the label view and both WxScanConfig strings in memory,
 * then saves empty values for the template and the label so the cleared format persists.
 */
package com.torralor.by_scan.tools;

import android.view.View;

import com.torralor.scan.WxScanConfig;

final class WxsmSetClearListener implements View.OnClickListener {
    final WXSMSetActivity activity;

    WxsmSetClearListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        activity.formatRemarkText.setText("");
        WxScanConfig.formatOutput = "";
        WxScanConfig.formatTemplate = "";
        WxScanConfig.saveFormat(activity.database, "");
        WxScanConfig.saveFormatRemark(activity.database, "");
    }
}
