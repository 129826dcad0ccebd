package com.torralor.by_scan.bar;

import android.os.Handler;
import android.os.Message;

final class BreakLoopHandler extends Handler {
    final StatusPopup popup;

    BreakLoopHandler(StatusPopup popup) {
        super();
        this.popup = popup;
    }

    // Throws to leave the nested Looper.loop() in PrintTool
    @Override
    public final void handleMessage(Message msg) {
        throw new RuntimeException();
    }

}
