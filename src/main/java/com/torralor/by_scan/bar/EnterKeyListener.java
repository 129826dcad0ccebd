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
		// Enter's key-down is taken too, so the editor action does not run it as well.
		else if((keyCode != 66) || (event.getAction() != 0)) {
			handled = false;
		}
		return handled;
	}
}
