/*
 * Writes a checkbox change through MetaDao.setLlxsSdFlag for the item whose position is stored as
 * the box's tag. Nothing is written while the adapter is rendering, so states set during binding
 * are not saved back.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

import java.util.Map;

final class LlSmCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LLDefineActivity activity;

    LlSmCheckListener(LLDefineActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        if (!activity.adapter.isRendering()) {
            int pos = Integer.parseInt(String.valueOf(buttonView.getTag()));
            Map<String, Object> item = (Map<String, Object>) activity.items.get(pos);
            MetaDao.setLlxsSdFlag(activity.database, item, isChecked);
        }
    }
}
