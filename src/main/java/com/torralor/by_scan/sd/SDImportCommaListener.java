/*
 * Selects comma as the import separator. When checked, it unchecks the tab and custom options,
 * disables the custom separator field and sets activity.separator to ','.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

final class SDImportCommaListener implements CompoundButton.OnCheckedChangeListener{

	final SDImportActivity activity;

	SDImportCommaListener(SDImportActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked) {
			activity.tabCheck.setChecked(!isChecked);
			activity.otherCheck.setChecked(!isChecked);
			activity.otherSeparatorEdit.setEnabled(false);
			activity.separator = ',';
		}		
	}
	
}
