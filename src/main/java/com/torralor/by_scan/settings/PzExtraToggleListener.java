/*
 * Stores the checkbox state with MetaDao.setQtyNi for the activity's current mingName; no other
 * control changes.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

final class PzExtraToggleListener implements CompoundButton.OnCheckedChangeListener {
    final YwpzActivity activity;

    PzExtraToggleListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MetaDao.setQtyNi(activity.database,
                activity.mingName,
                isChecked);

    }
}
