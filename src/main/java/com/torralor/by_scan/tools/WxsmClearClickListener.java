/*
 * The clear button does not clear anything itself. It sends msgConfirmClear to the activity's
 * messageHandler, which decides what happens next.
 */
package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;

final class WxsmClearClickListener implements View.OnClickListener {
    final WXSMActivity activity;

    WxsmClearClickListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        Message msg1 = new Message();
        msg1.what = activity.msgConfirmClear;
        activity.messageHandler.sendMessage(msg1);
    }
}
