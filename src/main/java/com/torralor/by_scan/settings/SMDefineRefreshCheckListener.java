/*
 * Writes a toggled row checkbox through MetaDao.setSmCgFlag and then asks the activity to reload
 * its items, passing the same row index.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

import java.util.Map;

final class SMDefineRefreshCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SMDefineActivity activity;

    SMDefineRefreshCheckListener(SMDefineActivity sMDefineActivity) {
        this.activity = sMDefineActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Changes that fire while the adapter reports rendering are skipped, so the reload is not
        // triggered from inside binding.
        if (!activity.adapter.isRendering()) {
            int parseInt = Integer.parseInt(String.valueOf(compoundButton.getTag()));
            Map map = (Map) this.activity.items.get(parseInt);
            MetaDao.setSmCgFlag(this.activity.database, map, Boolean.valueOf(isChecked));
            this.activity.reloadItems(parseInt);
        }
    }
}
