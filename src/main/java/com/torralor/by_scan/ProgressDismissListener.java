/*
 * Dismiss handler for the shared progress dialog: it brings back the scan button, restores
 * orientation and clears progressShowing so onResume and onStop manage the button again.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class ProgressDismissListener implements DialogInterface.OnDismissListener {
	final ScanBaseActivity owner;

	ProgressDismissListener(ScanBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		owner.showFlowView();
		owner.restoreOrientation();
		owner.progressShowing = false;
	}

}
