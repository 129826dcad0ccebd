/*
 * Opens the drop-down list for one field group: the group's options are collected fresh on each
 * click and loaded into that group's popup before it is shown.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

import com.torralor.utils.StringListPopup;

import java.util.List;

/**
 * 点击下拉标识
 */
final class DropDownClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;
	private final String groupName;

	DropDownClickListener(SMDbsmActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	public final void onClick(View v) {
		// The x offset is the popup's negated width plus the view's width, which lines up their
		// right edges: a 300 wide popup under a 100 wide view gives -200.
		List<String> values = activity.collectOptions(groupName);
		((StringListPopup) activity.dropdownHelpers.get(groupName)).setItems(values);
		((StringListPopup) activity.dropdownHelpers.get(groupName)).showAsDropDown(v, -((StringListPopup) activity.dropdownHelpers.get(groupName)).getWidth() + v.getWidth(), 0);
	}
}
