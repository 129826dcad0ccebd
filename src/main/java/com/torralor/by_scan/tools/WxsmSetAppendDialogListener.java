/*
 * Runs when the dialog is confirmed. The typed text is appended unchanged to both
 * WxScanConfig.formatOutput and formatTemplate. The label view is then updated and both strings
 * are saved to the database.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.scan.WxScanConfig;

final class WxsmSetAppendDialogListener implements DialogInterface.OnClickListener {
    final WXSMSetActivity activity;

    WxsmSetAppendDialogListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Empty input appends nothing, but both saved strings are still rewritten.
        String value = activity.dialogInput.getText().toString();
        WxScanConfig.formatOutput = WxScanConfig.formatOutput + value;
        WxScanConfig.formatTemplate = WxScanConfig.formatTemplate + value;
        activity.formatRemarkText.setText(WxScanConfig.formatOutput);
        WxScanConfig.saveFormat(activity.database, WxScanConfig.formatTemplate);
        WxScanConfig.saveFormatRemark(activity.database, WxScanConfig.formatOutput);
    }
}
