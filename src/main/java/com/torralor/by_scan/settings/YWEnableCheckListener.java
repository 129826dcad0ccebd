/*
 * Saves the enable flag of the tapped category row. The checkbox tag gives the row index into
 * items, and CategoryDao.updateEnable writes the new state.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.CategoryDao;

import java.util.Map;

final class YWEnableCheckListener implements CompoundButton.OnCheckedChangeListener {
    final YWEnableSetActivity activity;

    YWEnableCheckListener(YWEnableSetActivity parent){
        activity = parent;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unlike ItemCheckListener, there is no rendering guard or same-value check, so every
        // change delivered here is written.
        int pos = Integer.parseInt(String.valueOf(buttonView.getTag()));
        Map<String, Object> item = (Map<String, Object>) activity.items.get(pos);
        CategoryDao.updateEnable(activity.database, item, isChecked);
    }
}
