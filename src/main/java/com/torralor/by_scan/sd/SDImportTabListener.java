/*
 * Selects tab as the import separator. Checking it unchecks comma and custom, disables the custom
 * field and sets separator to '\t'. Unchecking does nothing; the other option listeners switch it
 * off.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

final class SDImportTabListener implements CompoundButton.OnCheckedChangeListener{

	final SDImportActivity activity;

	SDImportTabListener(SDImportActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked) {
			activity.commaCheck.setChecked(!isChecked);
			activity.otherCheck.setChecked(!isChecked);
			activity.otherSeparatorEdit.setEnabled(false);
			activity.separator = '\t';
		}		
	}
	
}
