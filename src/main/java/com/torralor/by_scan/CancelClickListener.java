/*
 * Dialog button handler that gives up on the update download and continues through the activity's
 * openMain.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final SpUpdateListener owner;

	CancelClickListener(SpUpdateListener owner) {
		this.owner = owner;
	}

	/**
	 * 不再下载
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.openMain();
	}
}
