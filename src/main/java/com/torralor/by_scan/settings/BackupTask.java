/*
 * Runs a server backup off the UI thread and reports the outcome to SzTyszActivity's handler as
 * exactly one message. An empty string from SyncHelper.exportBackup counts as success, and the
 * backup file is then read from the shared bag under DbConfig.globalFileKey. Any other string is
 * sent as msgBackupFailed.
 */
package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.update.ExportSession;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class BackupTask implements Runnable {
    final SzTyszActivity self;

    BackupTask(SzTyszActivity activity){
        self = activity;
    }

    @Override
    public final void run() {
        try {
            ExportSession client = SyncHelper.createDefaultClient();
            Map<String, Object> bag = new HashMap<String, Object>();

            // exportBackup fills bag as a side effect. A null result would make isEmpty throw, so
            // it would land in the catch as a failure.
            String res = SyncHelper.exportBackup(client, self.database, bag);

            if (res.isEmpty()) {
                // 成功
                Message msg = new Message();
                msg.what = self.msgBackupDone;
                msg.obj = bag.get(DbConfig.globalFileKey);
                self.handler.sendMessage(msg);
            } else {
                // 失败
                Message msg = new Message();
                msg.what = self.msgBackupFailed;
                msg.obj = res;
                self.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = self.msgBackupFailed;
            // toString keeps the exception class name in the text, even when getMessage is null.
            msg.obj = e.toString();
            self.handler.sendMessage(msg);
        } finally {
            // This closes busyDialog, not progressDialog; an exception posts what=2 with its text.
            AlertUtils.dismissDialog(self.busyDialog);
        }
    }
}
