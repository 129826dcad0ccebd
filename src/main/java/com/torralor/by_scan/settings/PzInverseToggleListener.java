/*
 * Stores the state with setQtyFk and the opposite state with setQtyLj for mingName, then sets
 * qtyLjRb to the opposite so the screen matches. For example, checking this button saves Fk true
 * and Lj false.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

final class PzInverseToggleListener implements CompoundButton.OnCheckedChangeListener {
    final YwpzActivity activity;

    PzInverseToggleListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        MetaDao.setQtyFk(activity.database,
                activity.mingName,
                isChecked);

        MetaDao.setQtyLj(activity.database,
                activity.mingName,
                !isChecked);

        activity.qtyLjRb.setChecked(!isChecked);
    }
}
