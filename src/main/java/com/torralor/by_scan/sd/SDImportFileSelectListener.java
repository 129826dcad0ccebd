/*
 * Records whether a file row is chosen for import by writing the checkbox state under
 * "fileselected" in the row map at the tag's index; SDImportStartClickListener reads that key.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

import java.util.Map;

final class SDImportFileSelectListener implements CompoundButton.OnCheckedChangeListener {

	final SDImportActivity activity;

	SDImportFileSelectListener(SDImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		int position = Integer.parseInt(String.valueOf(buttonView.getTag()));
		Map<String, Object> item = activity.files.get(position);
		item.put("fileselected", isChecked);
	}

}
