/*
 * Opens SDLLJLActivity with llActivityType 2 and waits for its result under request code 3.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.sd.SDLLJLActivity;

final class SdLlClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;

	SdLlClickListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent sdllIntent = activity.newActivityIntent(SDLLJLActivity.class.getName());
		sdllIntent.putExtra("llActivityType", 2);
		activity.startActivityForResult(sdllIntent, 3);
	}
}
