package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Same what codes as QueryDataTask (4 and 3), but it imports a spreadsheet file with no sync
 * client.
 */
final class QueryByKeyTask implements Runnable {
    final SzTyszActivity activity;
    private final String keyword;

    QueryByKeyTask(SzTyszActivity activity,String keyword){
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public final void run() {
        try {
            Map<String, Object> bag = new HashMap<>();

            String res = SpreadsheetImporter.importFromBln(activity.database, bag, keyword);

            if (res.isEmpty()) {
                Message msg = new Message();
                msg.what = 4;
                msg.obj = bag.get(DbConfig.pzwjFilesKey);
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = res;
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // An exception posts an error message, and the dialog is still dismissed.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 3;
            msg.obj = e.toString();
            activity.handler.sendMessage(msg);
        } finally {
            AlertUtils.dismissDialog(activity.progressDialog);
        }
    }
}
