/*
 * Saves this switch's checked state through WxScanConfig.saveBarExists each time it is toggled.
 * The activity is used only to reach its database.
 */
package com.torralor.by_scan.tools;

import android.widget.CompoundButton;

import com.torralor.scan.WxScanConfig;

final class WxsmSetBarExistsListener implements CompoundButton.OnCheckedChangeListener {
    final WXSMSetActivity activity;

    WxsmSetBarExistsListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WxScanConfig.saveBarExists(activity.database, isChecked);
    }
}
