/*
 * Cancel button of the shared progress dialog; it marks the work cancelled through cancelProgress,
 * the same path a back-key cancel takes.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class ProgressNegativeListener implements DialogInterface.OnClickListener {
	final ScanBaseActivity owner;

	ProgressNegativeListener(ScanBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.cancelProgress();
	}

}
