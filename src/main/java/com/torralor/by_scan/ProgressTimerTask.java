/*
 * Timer tick that posts a message with what 1 to the activity's handler, so each tick is handled
 * off the timer thread.
 */
package com.torralor.by_scan;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
	final SpActivity activity;

	ProgressTimerTask(SpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message count = new Message();
		count.what = 1;
		activity.handler.sendMessage(count);
	}
}
