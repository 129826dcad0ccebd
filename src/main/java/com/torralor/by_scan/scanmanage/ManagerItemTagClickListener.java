/*
 * Reads the clicked view's tag as an int, saves it in lastAction and passes it to deleteRecord. A
 * null or non-numeric tag throws NumberFormatException.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * 按被单击视图tag中的编号执行对应操作<br>
 */
final class ManagerItemTagClickListener implements View.OnClickListener {
	final SMManagerActivity activity;

	ManagerItemTagClickListener(SMManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.lastAction= Integer.parseInt(String.valueOf(view.getTag()));
		activity.deleteRecord(activity.lastAction);
	}
}
