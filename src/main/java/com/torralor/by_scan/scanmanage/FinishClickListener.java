package com.torralor.by_scan.scanmanage;

import android.view.View;

final class FinishClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;

	FinishClickListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	/**
	 * Holds no state. Finishing runs entirely through finishScan.
	 */
	public final void onClick(View v) {
		activity.finishScan();
	}
}
