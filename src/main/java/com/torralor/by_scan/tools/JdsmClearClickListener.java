/*
 * Starts clearing JDSM records only indirectly: the click posts a message with msgConfirmClear to
 * the activity's uiHandler, and the handler does the rest.
 */
package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;

final class JdsmClearClickListener implements View.OnClickListener {
    final JDSMActivity activity;

    JdsmClearClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Message msg = new Message();
        msg.what = activity.msgConfirmClear;
        activity.uiHandler.sendMessage(msg);
    }
}
