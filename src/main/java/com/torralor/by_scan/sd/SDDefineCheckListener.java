/*
 * Saves a row's checkbox state. The view tag holds the row's index into activity.fields, and that
 * row's map goes with the new checked value to MetaDao.setSdCgFlag on the activity's database.
 */
package com.torralor.by_scan.sd;

import android.widget.CompoundButton;

import java.util.Map;

final class SDDefineCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SDDefineActivity activity;

	SDDefineCheckListener(SDDefineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The tag must read as a decimal integer; a null tag becomes "null" and parseInt throws.
		int position = Integer.parseInt(String.valueOf(buttonView.getTag()));
		{
			Map<String, Object> item = activity.fields.get(position);
			com.torralor.scan.MetaDao.setSdCgFlag(activity.database, item, Boolean.valueOf(isChecked));
		}
	}

}
