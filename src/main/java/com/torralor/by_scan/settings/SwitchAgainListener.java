/*
 * Writes the switch state to the activity's database through ParaDA.saveNoPwFlag each time it
 * toggles; no view is updated here.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class SwitchAgainListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    SwitchAgainListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        ParaDA.saveNoPwFlag(activity.database, isChecked);
    }
}
