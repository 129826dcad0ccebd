/*
 * Saves the XLS output flag through ParaDA.setOutputXls, then hands outputXlsCb to
 * ensureOutputSelected, in the same order as the CSV and TXT listeners.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class OutputXlsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    OutputXlsCheckListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        ParaDA.setOutputXls(activity.database, isChecked);
        activity.ensureOutputSelected(activity.outputXlsCb);
    }
}
