/*
 * Lists the files from SpreadsheetImporter.listBlnFiles off the UI thread and posts the result to
 * the activity's handler. It sends the name array as msgLocalBackupList, or sends a text naming
 * the backup directory as msgLocalBackupListFailed.
 */
package com.torralor.by_scan.settings;

import android.os.Message;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;
import com.torralor.utils.StoragePaths;

final class LocalBackupListTask implements Runnable {
    final SzTyszActivity activity;

    LocalBackupListTask(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String[] fileList = SpreadsheetImporter.listBlnFiles();

            // A null array and an empty array both count as no backups, so the user is shown the
            // directory that was searched.
            if (fileList != null && fileList.length > 0) {
                Message msg = new Message();
                msg.what = activity.msgLocalBackupList;
                msg.obj = fileList;
                activity.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = activity.msgLocalBackupListFailed;
                msg.obj = String.format(activity.getString(R.string.msg_sztysz_009), StoragePaths.getBackupDir());
                activity.handler.sendMessage(msg);
            }
        } catch (Exception e) {
        } finally {
            // When an exception occurs, no message is posted, but progressDialog is still
            // dismissed here.
            AlertUtils.dismissDialog(activity.progressDialog);
        }
    }
}
