/*
 * Runs on the Timer's background thread and only posts a what=1 message, so the real work happens
 * on timerHandler's thread.
 */
package com.torralor.by_scan.bar;

import android.os.Message;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final StatusPopup popup;

    TimeoutTask(StatusPopup popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 1;
        this.popup.timerHandler.sendMessage(msg);
    }
}
