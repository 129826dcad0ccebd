/*
 * Runs the search from page 1 when the keyboard's Next action fires. Returning true consumes that
 * action; any other action is left to the default handling.
 */
package com.torralor.by_scan.sd;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SDLLJLEditorActionListener implements TextView.OnEditorActionListener {
	final SDLLJLActivity activity;
	SDLLJLEditorActionListener(SDLLJLActivity activity) {
		this.activity=activity;
	}
	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			activity.runQuery(1);
			handled = true;

		}
		return handled;
	}

}
