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
		// 66 is KEYCODE_ENTER. ACTION_DOWN (0) runs the field's IME action, and ACTION_UP (1) is
		// swallowed, so Enter acts once.
		if (event != null && keyCode == 66) {
			if (event.getAction() == 0) {
				// Attach only to EditText views, or this cast throws.
				EditText tv = (EditText) v;
				int opt = tv.getImeOptions();
				return activity.handleEditorAction(v, opt);
			}
			if (event.getAction() == 1) {
				return true;
			}
		}
		return false;
	}
}
