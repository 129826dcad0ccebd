/*
 * Stores the checked state with MetaDao.setBarExists for the current mingName. Checking it also
 * unchecks barNotExistsCb and stores false through setBarNotExists, so turning this option on
 * clears the other one; unchecking it changes only this setting.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

final class PzExclusiveToggleListener implements CompoundButton.OnCheckedChangeListener {
    final YwpzActivity activity;

    PzExclusiveToggleListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MetaDao.setBarExists(activity.database,
                activity.mingName,
                isChecked);
        if (isChecked) {
            activity.barNotExistsCb.setChecked(!isChecked);
            MetaDao.setBarNotExists(activity.database,
                    activity.mingName,
                    !isChecked);
        }
    }
}
