/*
 * Writes the auto-clear checkbox state straight to the activity's database through
 * ParaDA.setAutoClear on every change, and does nothing else.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class AutoClearCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    AutoClearCheckListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        ParaDA.setAutoClear(activity.database, isChecked);
    }
}
