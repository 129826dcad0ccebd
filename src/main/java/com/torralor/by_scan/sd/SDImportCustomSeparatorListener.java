package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

import com.torralor.utils.InputUtils;

/**
 * Switches the import to a separator the user types. Checking it unchecks comma and tab, enables
 * the separator field and shows the keyboard on it. If the field already has text, its first
 * character becomes the separator.
 */
final class SDImportCustomSeparatorListener implements CompoundButton.OnCheckedChangeListener{

	final SDImportActivity activity;
	SDImportCustomSeparatorListener(SDImportActivity context){
		this.activity=context;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		if (isChecked) {
			activity.commaCheck.setChecked(!isChecked);
			activity.tabCheck.setChecked(!isChecked);
			activity.otherSeparatorEdit.setEnabled(true);
			activity.otherCheck.requestFocus();
			InputUtils.showKeyboard(activity.otherSeparatorEdit);
			// With an empty field, the separator set earlier is kept until text is entered.
			if (activity.otherSeparatorEdit.getText().toString().length()>0) {
				activity.separator = activity.otherSeparatorEdit.getText().toString().charAt(0);
			}
		}		
	}
	
}
