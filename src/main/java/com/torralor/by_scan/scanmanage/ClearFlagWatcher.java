package com.torralor.by_scan.scanmanage;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit to the watched text, whether before, during or after, clears filledFromResult.
 */
final class ClearFlagWatcher implements TextWatcher {
	final SMDbsmActivity activity;

	ClearFlagWatcher(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final void afterTextChanged(Editable s) {
		activity.filledFromResult = false;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.filledFromResult = false;
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filledFromResult = false;
	}
}
