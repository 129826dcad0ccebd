package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Uses the same what codes as BackupTask (1 and 2), but exports through exportToBln with no
 * sync client.
 */
final class LocalBackupTask implements Runnable {
    final SzTyszActivity activity;

    LocalBackupTask(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Map<String, Object> bag = new HashMap<>();

            String res = SpreadsheetImporter.exportToBln(activity.database, bag);

            if (res.isEmpty()) {
                // 成功
                Message msg = new Message();
                msg.what = activity.msgBackupDone;
                msg.obj = bag.get(DbConfig.globalFileKey);
                activity.handler.sendMessage(msg);
            } else {
                // 失败
                Message msg = new Message();
                msg.what = activity.msgBackupFailed;
                msg.obj = res;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = activity.msgBackupFailed;
            msg.obj = e.toString();
            activity.handler.sendMessage(msg);
        } finally {
            // This closes busyDialog on every path; an exception posts a what 2 message.
            AlertUtils.dismissDialog(activity.busyDialog);
        }
    }
}
