/*
 * Applies the force-quantity toggle to the JDSM screen's edit mode, then stores the new state in
 * the activity's database through ForceQtyConfig, so the screen and the stored setting change
 * together.
 */
package com.torralor.by_scan.tools;

import android.widget.CompoundButton;

import com.torralor.scan.ForceQtyConfig;

final class JdsmCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final JDSMActivity activity;

    JdsmCheckedChangeListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.setEditMode(isChecked);
        ForceQtyConfig.saveJdsmForceQty(activity.database, isChecked);
    }
}
