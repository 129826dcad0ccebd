/*
 * Callback receiving the position chosen in a StringListPopup's list.
 */
package com.torralor.utils;

public interface OnPopupItemSelectedListener {
	void onItemSelected(int position);
}
