/*
 * Turns a clear-button click into a msgConfirmClear message on the activity's UI handler, so the
 * click itself changes no data and the handler decides what follows.
 */
package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;

final class CcsmClearClickListener implements View.OnClickListener {
    final CCSMActivity activity;

    CcsmClearClickListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Message message = new Message();
        message.what = this.activity.msgConfirmClear;
        this.activity.uiHandler.sendMessage(message);
    }
}
