/*
 * Applies a popup choice: the item at the picked position is written into the bound field, then
 * the screen validates the field named by text.
 */
package com.torralor.by_scan.scanmanage;

import android.widget.EditText;

import com.torralor.utils.OnPopupItemSelectedListener;
import com.torralor.utils.StringListPopup;

final class ValueSelectedCallback implements OnPopupItemSelectedListener {
	final SMDbsmActivity activity;
	private final EditText editText;
	private final StringListPopup adapter;
	private final String text;

	ValueSelectedCallback(SMDbsmActivity smDbsmActivity, EditText editText, StringListPopup mDropdownHelper, String text) {
		this.activity = smDbsmActivity;
		this.editText = editText;
		this.adapter = mDropdownHelper;
		this.text = text;
	}

	public final void onItemSelected(int position) {
		editText.setText(adapter.getItem(position));
		// This runs after setText so that validation sees the newly chosen value.
		activity.validateField(text);
	}
}
