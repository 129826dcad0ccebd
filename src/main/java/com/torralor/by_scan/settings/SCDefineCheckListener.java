/*
 * Writes a toggled row checkbox to the database through MetaDao.setScCgFlag, using the item map at
 * the index held in the button's tag.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.MetaDao;

import java.util.Map;

final class SCDefineCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SCDefineActivity activity;

    SCDefineCheckListener(SCDefineActivity sCDefineActivity) {
        this.activity = sCDefineActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Changes that fire while the adapter reports rendering are not written. A tag that is not
        // an integer makes parseInt throw.
        if (!activity.adapter.isRendering()) {
            MetaDao.setScCgFlag(this.activity.database, (Map) this.activity.items.get(Integer.parseInt(String.valueOf(compoundButton.getTag()))), Boolean.valueOf(isChecked));
        }
    }
}
