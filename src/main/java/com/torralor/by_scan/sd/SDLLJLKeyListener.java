package com.torralor.by_scan.sd;

import android.view.KeyEvent;
import android.view.View;

final class SDLLJLKeyListener implements View.OnKeyListener {
	final SDLLJLActivity activity;
	SDLLJLKeyListener(SDLLJLActivity activity){
		this.activity=activity;
	}
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// The search runs on Enter release only; Enter's key-down is taken too, so the editor
		// action does not run it as well and one press triggers it once.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_UP) {
			activity.runQuery(1);
			return true;
		}
		return keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN;
	}

}
