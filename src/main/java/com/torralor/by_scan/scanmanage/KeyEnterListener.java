package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 键盘Enter响应
 */
final class KeyEnterListener implements View.OnKeyListener {
	final SMDbsmActivity activity;

	KeyEnterListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// On Enter, ACTION_DOWN runs the field's IME action, and ACTION_UP is
		// swallowed, so Enter acts once.
		if (event != null && keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Attach only to EditText views, or this cast throws.
				EditText tv = (EditText) v;
				int opt = tv.getImeOptions();
				return activity.handleEditorAction(v, opt);
			}
			if (event.getAction() == KeyEvent.ACTION_UP) {
				return true;
			}
		}
		return false;
	}
}
