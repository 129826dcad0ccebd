/*
 * Routes the soft keyboard's Next and Done actions to the screen's handleEditorAction and returns
 * its result as whether the action was consumed.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 处理输入框右下角“OK”回车按钮的响应
 */
final class EditorActionListener implements TextView.OnEditorActionListener {
	final SMDbsmActivity activity;

	EditorActionListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			return activity.handleEditorAction(view, actionId);
		}
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			return activity.handleEditorAction(view, actionId);
		}
		// Other Enter events are consumed with no action.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			return true;
		}
		// Returning false leaves any other action to the framework's default handling.
		return false;
	}
}
