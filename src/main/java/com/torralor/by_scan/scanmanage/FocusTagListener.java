/*
 * When a field gains focus, its tag, taken as text, picks which scan buttons the screen shows; any
 * failure there is ignored.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * 获取焦点
 */
final class FocusTagListener implements View.OnFocusChangeListener {
	final SMDbsmActivity activity;

	FocusTagListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			try {
				String zdmc = String.valueOf(v.getTag());
				activity.updateScanButtons(zdmc);
			} catch (Exception e) {
			}
		}
	}
}
