/*
 * Listener for the enable switch on each IndexEnableSetActivity row. The switch's tag holds its
 * row position, which picks the row map from activity.items, and CategoryDao.updateEnable stores
 * the new checked state for that row in the database.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

import com.torralor.scan.CategoryDao;

import java.util.Map;

final class IndexEnableCheckListener implements CompoundButton.OnCheckedChangeListener {
    final IndexEnableSetActivity activity;

    IndexEnableCheckListener(IndexEnableSetActivity switchset){
        activity =switchset;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position= Integer.parseInt(String.valueOf(buttonView.getTag()));
        Map map=(Map) activity.items.get(position);
        CategoryDao.updateEnable(activity.database,map,isChecked);
    }
}
