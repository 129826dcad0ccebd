/*
 * Persists the camera-scan checkbox state to the activity's database through ParaDA.setCameraScan
 * on every change; nothing else reacts here.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class CameraScanCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    CameraScanCheckListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        ParaDA.setCameraScan(activity.database, isChecked);
    }
}
