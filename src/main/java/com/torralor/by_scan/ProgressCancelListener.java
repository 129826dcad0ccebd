/*
 * Cancel handler for the shared progress dialog built in showProgress; a back-key cancel is routed
 * to the activity's cancelProgress.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final ScanBaseActivity owner;

	ProgressCancelListener(ScanBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		owner.cancelProgress();
	}

}
