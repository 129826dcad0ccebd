/*
 * Saves the TXT output flag through ParaDA.setOutputTxt, then hands outputTxtCb to
 * ensureOutputSelected, in the same order as the CSV and XLS listeners.
 */
package com.torralor.by_scan.settings;

import android.widget.CompoundButton;

import com.torralor.scan.ParaDA;

final class OutputTxtCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SzTyszActivity activity;

    OutputTxtCheckListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        ParaDA.setOutputTxt(activity.database, isChecked);
        activity.ensureOutputSelected(activity.outputTxtCb);
    }
}
