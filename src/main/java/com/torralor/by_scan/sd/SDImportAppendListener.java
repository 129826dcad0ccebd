/*
 * Keeps the append and best-row checkboxes from both being checked: checking append unchecks
 * bestRowCheck, and unchecking append changes nothing.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

final class SDImportAppendListener implements CompoundButton.OnCheckedChangeListener{

	final SDImportActivity activity;
	SDImportAppendListener(SDImportActivity activity){
		this.activity=activity;
	
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.bestRowCheck.setChecked(!isChecked);
		}
	}

}
