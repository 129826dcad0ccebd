package com.torralor.by_scan.bar;

import android.view.KeyEvent;
import android.view.View;

final class EnterKeyListener implements View.OnKeyListener {
	final PrintActivity activity;
	EnterKeyListener(PrintActivity activity) {
		this.activity = activity;
	}

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean handled = true;
		if((keyCode == 66) && (event.getAction() == 1)) {
			activity.bindTitleClick();
		}
		else {
			handled = false;
		}
		return handled;
	}
}
