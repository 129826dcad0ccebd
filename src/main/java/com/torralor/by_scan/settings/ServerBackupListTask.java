/*
 * Fetches the list of backup files held by the sync client's server, off the UI thread. It sends a
 * DATA_SYNC request with code LIST and splits the reply body into file names. It then posts either
 * msgServerBackupList with the name array or msgServerBackupListFailed with the error text to the
 * activity's handler.
 */
package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class ServerBackupListTask implements Runnable {
    final SzTyszActivity activity;

    ServerBackupListTask(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {

            ExportSession client = SyncHelper.createDefaultClient();
            Map<String, Object> bag = new HashMap<String, Object>();

            RequestBuilder req = RequestBuilder.create();
            req.action = RequestAction.DATA_SYNC;
            req.code = RequestCode.LIST;

            // With no default client, this falls back to createClient(null, 0), as ConnectionTestTask
            // does.
            if (client == null) {
                client = SyncHelper.createClient(null, 0);
            }

            // The request text is taken before clear is called, so what is sent is the request as
            // built above.
            String reqText = req.toString();
            req.clear();
            String r = client.send(reqText);
            String msg = client.getError();

            // An empty getError means the reply body is split on SEPARATOR into file names, and
            // the reply text becomes the message.
            if (msg.length() <= 0) {
                RequestBuilder request = RequestBuilder.parse(r);
                // split treats SEPARATOR as a regular expression. A body of two names joined by it
                // gives a two-element array, and an empty body gives one empty string.
                String[] fileNames = request.body.toString().split(RequestBuilder.SEPARATOR);
                bag.put(DbConfig.pzwjFilesKey, fileNames);
                // The reply's error field, not its body, decides success. The names are posted
                // only when that field is empty.
                msg = request.error;
                request.clear();
            }

            if (msg.isEmpty()) {
                Message msg2 = new Message();
                msg2.what = activity.msgServerBackupList;
                msg2.obj = bag.get(DbConfig.pzwjFilesKey);
                activity.handler.sendMessage(msg2);
            } else {
                Message msg2 = new Message();
                msg2.what = activity.msgServerBackupListFailed;
                msg2.obj = msg;
                activity.handler.sendMessage(msg2);
            }
        } catch (Exception ignored) {
        } finally {
            // When an exception occurs, nothing is posted, but this still closes progressDialog.
            AlertUtils.dismissDialog(activity.progressDialog);
        }
    }
}
