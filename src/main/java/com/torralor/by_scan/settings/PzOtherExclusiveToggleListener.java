/*
 * Stores the checked state with MetaDao.setBarNotExists for mingName. Checking it also unchecks
 * barExistsCb and stores false through setBarExists, so turning this option on clears the other;
 * unchecking it changes only this setting.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

final class PzOtherExclusiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    final YwpzActivity activity;

    PzOtherExclusiveToggleListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MetaDao.setBarNotExists(activity.database,
                activity.mingName,
                isChecked);
        if (isChecked) {
            activity.barExistsCb.setChecked(!isChecked);
            MetaDao.setBarExists(activity.database,
                    activity.mingName,
                    !isChecked);
        }
    }
}
