/*
 * Mirrors the append listener: checking bestRowCheck unchecks appendCheck, so at most one of the
 * two stays checked; unchecking leaves appendCheck alone.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

final class SDImportBestRowListener implements CompoundButton.OnCheckedChangeListener{

	final SDImportActivity activity;

	SDImportBestRowListener(SDImportActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked){
			activity.appendCheck.setChecked(!isChecked);
		}
	}
	
}
