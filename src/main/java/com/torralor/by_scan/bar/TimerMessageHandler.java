/*
 * Receives TimeoutTask's message on the popup's thread and passes an exit message on to
 * exitHandler.
 */
package com.torralor.by_scan.bar;

import android.os.Handler;
import android.os.Message;

final class TimerMessageHandler extends Handler {
    final StatusPopup popup;

    TimerMessageHandler(StatusPopup popup) {
        super();
        this.popup = popup;
    }

    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                // Cancels the task, then has exitHandler throw inside the nested Looper.loop in
                // PrintTool. Messages with other what values only reach super.
                this.popup.timeoutTask.cancel();
                Message newMsg = this.popup.exitHandler.obtainMessage();
                this.popup.exitHandler.sendMessage(newMsg);
                break;
            }
        }

        super.handleMessage(msg);
    }
}
