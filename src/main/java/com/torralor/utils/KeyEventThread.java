/*
 * Thread that, when started, injects one Back key press and release through Instrumentation,
 * printing any exception and then ending.
 */
package com.torralor.utils;

import android.app.Instrumentation;
import android.view.KeyEvent;

public final class KeyEventThread extends Thread {
	private final int keyCode;

	public KeyEventThread() {
		this.keyCode = KeyEvent.KEYCODE_BACK;
    }

	@Override
	public final void run() {
		try {
			// 通过 Instrumentation 同步模拟一次按键的按下与抬起
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(keyCode);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
