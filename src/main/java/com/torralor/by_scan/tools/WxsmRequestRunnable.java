/*
 * Sends one piece of text as a WXSM_SEND query to the server on a worker thread and reports the
 * outcome to the WXSM activity through messageHandler. A transport error from the session comes
 * first; only when there is none is the reply's own error field used. An empty error posts
 * msgAddScanned, and a non-empty one posts msgShowText carrying the error text.
 */
package com.torralor.by_scan.tools;

import android.os.Message;

import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

final class WxsmRequestRunnable implements Runnable {
    final WXSMActivity activity;
    /**
     * The text given at construction becomes the whole request body.
     */
    private final String text;

    WxsmRequestRunnable(WXSMActivity activity, String text2) {
        this.activity = activity;
        this.text = text2;
    }

    @Override
    public final void run() {
        try {
            ExportSession session = SyncHelper.createDefaultClient();
            String data4 = this.text;
            String data3 = "";
            RequestBuilder sb = RequestBuilder.create();
            sb.action = RequestAction.QUERY;
            sb.code = RequestCode.WXSM_SEND;
            String errMsg = "";
            if (errMsg.length() <= 0) {
                sb.body.insert(0, data4);
                if (session == null) {
                    // Without a default client, a client from SyncHelper.createClient(null, 0) is
                    // used instead.
                    session = SyncHelper.createClient(null, 0);
                }
                String data5 = sb.toString();
                sb.clear();
                String data = session.send(data5);
                data3 = session.getError();
                // The reply is parsed only when the session reports no transport error.
                if (data3.length() <= 0) {
                    RequestBuilder sb2 = RequestBuilder.parse(data);
                    data3 = sb2.error;
                    sb2.clear();
                }
            }
            if (data3.isEmpty()) {
                Message msg2 = new Message();
                msg2.what = activity.msgAddScanned;
                activity.messageHandler.sendMessage(msg2);
            } else {
                Message msg3 = new Message();
                msg3.what = activity.msgShowText;
                msg3.obj = data3;
                activity.messageHandler.sendMessage(msg3);
            }
        } catch (Exception e) {
            // On an exception neither message is sent, so the activity sees the failure only
            // through sendIdle and the closed dialog.
            return;
        } finally {
            // Runs on every path, so sendIdle is set and the dialog closes even after a
            // failure.
            activity.sendIdle = true;
            AlertUtils.dismissDialog(activity.progressDialog4);
        }
    }
}
