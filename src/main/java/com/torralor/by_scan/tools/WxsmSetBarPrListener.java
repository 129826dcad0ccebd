/*
 * Saves this switch's checked state through WxScanConfig.savePr each time it is toggled. The
 * activity is used only to reach its database.
 */
package com.torralor.by_scan.tools;

import android.widget.CompoundButton;

import com.torralor.scan.WxScanConfig;

final class WxsmSetBarPrListener implements CompoundButton.OnCheckedChangeListener {
    final WXSMSetActivity activity;

    WxsmSetBarPrListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        WxScanConfig.savePr(activity.database, isChecked);
    }
}
