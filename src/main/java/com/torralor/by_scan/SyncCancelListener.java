/*
 * Back-key cancel of the new-version prompt; it is treated like skipping and continues through
 * openMain.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class SyncCancelListener implements DialogInterface.OnCancelListener {
	final SpUpdateListener owner;

	SyncCancelListener(SpUpdateListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.activity.openMain();
	}

}
