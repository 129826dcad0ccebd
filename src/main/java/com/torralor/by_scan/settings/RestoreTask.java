package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.update.ExportSession;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Imports the backup fileName through the default sync client and posts the outcome to
 * activity.handler.
 */
final class RestoreTask implements Runnable {
    final SzTyszActivity activity;
    private final String fileName;

    RestoreTask(SzTyszActivity activity,String fileName){
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        try {
            ExportSession client = SyncHelper.createDefaultClient();

            Map<String, Object> bag = new HashMap<String, Object>();

            String res = SyncHelper.importData(client, activity.database, bag, fileName);

            // An empty result means success. what=4 carries the pzwjFilesKey entry, which is null
            // if importData did not put it. Otherwise what=3 carries the error text.
            if (res.isEmpty()) {
                Message msg = new Message();
                msg.what = activity.msgRestoreDone;
                msg.obj = bag.get(DbConfig.pzwjFilesKey);
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = activity.msgRestoreFailed;
                msg.obj = res;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // An exception posts its text as what=3, and the dialog is still dismissed.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = activity.msgRestoreFailed;
            msg.obj = e.toString();
            activity.handler.sendMessage(msg);
        } finally {
            AlertUtils.dismissDialog(activity.progressDialog);
        }
    }
}
