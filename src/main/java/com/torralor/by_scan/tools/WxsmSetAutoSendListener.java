/*
 * Saves the auto-send switch through WxScanConfig.saveAutoSend each time it is toggled. The
 * activity is used only to reach its database.
 */
package com.torralor.by_scan.tools;

import android.widget.CompoundButton;

import com.torralor.scan.WxScanConfig;

final class WxsmSetAutoSendListener implements CompoundButton.OnCheckedChangeListener {
    final WXSMSetActivity activity;

    WxsmSetAutoSendListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WxScanConfig.saveAutoSend(activity.database, isChecked);
    }
}
