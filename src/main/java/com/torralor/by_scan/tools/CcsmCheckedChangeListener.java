/*
 * Mirrors a toggle into both the activity's edit mode and the force-quantity setting saved in the
 * activity's database, applying the screen change before saving it.
 */
package com.torralor.by_scan.tools;

import android.widget.CompoundButton;

import com.torralor.scan.ForceQtyConfig;

final class CcsmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CCSMActivity activity;

    CcsmCheckedChangeListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.setEditMode(isChecked);
        ForceQtyConfig.saveCcsmForceQty(this.activity.database, isChecked);
    }
}
