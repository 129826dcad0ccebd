/*
 * Imports the local file fileName into activity.database, then sends one handler message with the
 * result. An empty result string from the importer means success. Any other text, or an
 * exception's text, is sent as the failure. progressDialog is closed on every path.
 */
package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Same what codes as RestoreTask (4 and 3), but it imports a spreadsheet file with no sync
 * client.
 */
final class LocalRestoreTask implements Runnable {
    final SzTyszActivity activity;
    /**
     * This is the file name chosen from the list, and it is passed unchanged to importFromBln.
     */
    private final String fileName;

    LocalRestoreTask(SzTyszActivity activity,String fileName){
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        try {
            // A new map is made for each run. Only its pzwjFilesKey entry is read back, so msg.obj
            // is null if the importer never put it.
            Map<String, Object> bag = new HashMap<>();

            String res = SpreadsheetImporter.importFromBln(activity.database, bag, fileName);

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
            // An exception posts an error message, and the dialog is still dismissed.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = activity.msgRestoreFailed;
            msg.obj = e.toString();
            activity.handler.sendMessage(msg);
        } finally {
            // This runs after whichever message was sent.
            AlertUtils.dismissDialog(activity.progressDialog);
        }
    }
}
