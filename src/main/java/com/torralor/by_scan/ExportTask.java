/*
 * Exports the database to a delimited file on a worker thread. It calls
 * SpreadsheetImporter.exportDelimitedData again and again with one shared map, which carries the
 * offset, file name and output path from page to page. Each non-empty page adds its row count to
 * the activity's doneCount, steps the progress dialog and posts progressRunnable to handler2. At
 * the end the dialog is dismissed and a result runnable is posted to handler2. That runnable shows
 * a toast or a dialog, and it deletes the output file on cancel or error.
 */
package com.torralor.by_scan;

import android.os.Message;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Background export. It writes records page by page, advances the progress dialog, and then
 * reports the result on the UI thread.
 */
final class ExportTask implements Runnable {
    final HomeActivity activity;
    private final String path;

    ExportTask(HomeActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void run() {
        Map hashMap = null;
        String errMsg = "";
        try {
            // 数据导出
            hashMap = new HashMap();
            // The map is the state passed between pages. The offset starts at 0, the file name
            // starts empty, and smdmcKey holds the target given to the constructor.
            hashMap.put(DbConfig.globalOffsetKey, 0);
            hashMap.put(DbConfig.globalFileKey, "");
            hashMap.put(DbConfig.smdmcKey, path);
            activity.doneCount = 0;
            // i starts at 1 only so that the loop runs at least once. After that it holds the row
            // count of the last page.
            int i = 1;
            boolean lastPage = false;
            boolean isFirst = true;
            while (i > 0 && !lastPage) {
                // A non-empty return is an error message and stops the export. It is later shown
                // as a toast and the file is deleted.
                errMsg = SpreadsheetImporter.exportDelimitedData(activity.database, hashMap);
                if (errMsg.length() > 0) {
                    break;
                }
                // If the call reports no row count, i stays 0 and the loop ends.
                i = 0;
                if (hashMap.containsKey(DbConfig.yjlsKey)) {
                    i = (Integer) hashMap.get(DbConfig.yjlsKey);
                }
                if (hashMap.containsKey(DbConfig.lastPageKey)) {
                    lastPage = (Boolean) hashMap.get(DbConfig.lastPageKey);
                }

                if (i > 0) {
                    if (isFirst) {
                        isFirst = false;
                        // The number of steps is fixed from the first page's size. For example,
                        // 250 records at 100 rows per page gives ceil(2.5) = 3 steps.
                        int maxsubs_ = (int) Math.ceil((double) activity.recordCount / i);
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(maxsubs_);
                    }
                    activity.doneCount += i;
                    activity.handler2.post(activity.progressRunnable);
                    activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50);
                }
                // The loop stops once doneCount reaches recordCount, even if the importer has not
                // flagged the last page.
                if (activity.doneCount >= activity.recordCount) {
                    lastPage = true;
                }

                // cancelled is checked only after a page is written, so a cancel takes effect
                // between pages.
                if (activity.cancelled) {
                    break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            errMsg = exception.getMessage();
            // An exception without a message still gives a non-empty errMsg, so the UI takes the
            // error branch.
            if (errMsg == null || errMsg.length() <= 0) {
                errMsg = activity.getString(R.string.msg_home_002);
            }
        } finally {
            activity.dismissProgress();
            String fileName = "";
            String filePath = "";
            if (hashMap.containsKey(DbConfig.globalFileKey)) {
                fileName = fileName + hashMap.get(DbConfig.globalFileKey);
            }
            if (hashMap.containsKey(DbConfig.globalPathKey)) {
                filePath = filePath + hashMap.get(DbConfig.globalPathKey);
            }
            // The output path is the directory, a slash, then the file name, taken from the values
            // the importer last left in the map.
            String path = filePath + "/" + fileName;

            if (hashMap != null) {
                hashMap.clear();
            }
            // Toasts and dialogs are shown on the UI thread, so this worker thread can end.
            final String outErrMsg = errMsg;
            final String outPath = path;
            activity.handler2.post(new Runnable() {
                @Override
                public void run() {
            String errMsg = outErrMsg;
            String path = outPath;
            if (errMsg.length() <= 0) {
                // A cancelled export with no error still removes the partly written file.
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                    File file = new File(path);
                    file.delete();
                } else {
                    String str = activity.self.getResources().getText(R.string.msg_dccjjlok).toString();
                    if (path == null || path.length() <= 0) {
                        path = "/data/";
                    }
                    str = String.format(str, ParaDA.addOutputSuffix(path));
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, str);
                    Message message = new Message();
                    message.what = 2;
                    activity.handler2.sendMessage(message);
                }
            } else {
                AlertUtils.showToast(activity.self, errMsg);
                File file = new File(path);
                file.delete();
            }
                }
            });
        }
    }
}
