/*
 * Writes the checked state through MetaDao.setBarPr for the activity's current mingName each time
 * the button toggles.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

final class PzMainToggleListener implements CompoundButton.OnCheckedChangeListener {
    final YwpzActivity activity;

    PzMainToggleListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MetaDao.setBarPr(activity.database,
                activity.mingName,
                isChecked);
    }
}
