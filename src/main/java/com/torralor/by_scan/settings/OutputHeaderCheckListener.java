/*
 * Saves the header output flag through ParaDA.setOutputHeader on every change. Unlike the CSV, TXT
 * and XLS listeners, it does not call ensureOutputSelected.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class OutputHeaderCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    OutputHeaderCheckListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        ParaDA.setOutputHeader(activity.database, isChecked);
    }
}
