/*
 * Appends the Tab item to the output format. Its readable label goes onto
 * WxScanConfig.formatOutput and its key onto formatTemplate. The label text is shown in
 * formatRemarkText, and both strings are saved to the database so the two stay in step.
 */
package com.torralor.by_scan.tools;

import android.view.View;

import com.torralor.scan.WxScanConfig;

final class WxsmSetAppendTabListener implements View.OnClickListener {

    final WXSMSetActivity activity;

    WxsmSetAppendTabListener(WXSMSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        WxScanConfig.formatOutput = WxScanConfig.formatOutput + WxScanConfig.itemTabRemark;
        WxScanConfig.formatTemplate = WxScanConfig.formatTemplate + WxScanConfig.itemTabKey;
        activity.formatRemarkText.setText(WxScanConfig.formatOutput);
        WxScanConfig.saveFormat(activity.database, WxScanConfig.formatTemplate);
        WxScanConfig.saveFormatRemark(activity.database, WxScanConfig.formatOutput);
    }

}
