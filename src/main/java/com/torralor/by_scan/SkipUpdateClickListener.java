/*
 * Skip button of the new-version prompt; declining the update continues through the activity's
 * openMain.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class SkipUpdateClickListener implements DialogInterface.OnClickListener {
	final SpUpdateListener owner;

	SkipUpdateClickListener(SpUpdateListener owner) {
		this.owner = owner;
	}

	/**
	 * 不再更新
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.openMain();
	}
}
