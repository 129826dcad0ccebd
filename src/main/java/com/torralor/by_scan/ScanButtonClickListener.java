/*
 * Click handler of the draggable scan button: it marks capturing and launches CaptureActivity for
 * a result unless a capture is already running. Unlike the volume keys, it does not check
 * scanEnabled.
 */
package com.torralor.by_scan;

import android.content.Intent;
import android.view.View;

import com.torralor.bar.CaptureActivity;

final class ScanButtonClickListener implements View.OnClickListener {
	final ScanBaseActivity owner;

	ScanButtonClickListener(ScanBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		if (!owner.capturing) {
			owner.capturing = true;
			// jump
			Intent intent = owner.newActivityIntent(CaptureActivity.class
					.getName());
			owner.startActivityForResult(intent, R.id.decode);
		}
	}

}
