/*
 * Runs the JDSM export: one map carries the offset, file name and scan type into
 * SpreadsheetImporter.exportWithTitle on each pass, and is then read back for the page count,
 * last-page flag, file name and path. Each page adds to doneCount, posts activity.exportTask to
 * the UI handler and moves the bar by one step. Paging ends on an error text, an empty page, the
 * last-page flag, reaching total, or cancelled. The finally block dismisses the dialog and reports
 * on the UI thread: a cancel or error deletes the file at the built path, and success shows that
 * path and sends msgExportDone.
 */
package com.torralor.by_scan.tools;

import android.os.Message;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Exports records page by page on a worker thread and reports the result on the UI thread.
 */
final class JdsmExportTask implements Runnable {
    final JDSMActivity activity;

    JdsmExportTask(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // An empty errMes means success all the way to the UI report, and any non-empty text marks
        // a failure.
        String errMes = "";
        Map<String, Object> map = null;
        try {
            map = new HashMap<>();
            map.put(DbConfig.globalOffsetKey, 0);
            map.put(DbConfig.globalFileKey, "");
            map.put(DbConfig.smtKey, ParaDA.smJdsmVal);
            this.activity.doneCount = 0;
            boolean after1St = true;
            boolean moreData = false;
            errMes = "";
            // retCount starts at 1 so the loop body runs at least once.
            int retCount = 1;
            // Export page by page until the last page, all records or a cancel
            while (retCount > 0 && !moreData) {
                errMes = SpreadsheetImporter.exportWithTitle(this.activity.database, map);
                if (errMes.length() > 0) {
                    break;
                }
                // Reset to 0 so a pass that returns no yjlsKey count ends the loop.
                retCount = 0;
                if (map.containsKey(DbConfig.yjlsKey)) {
                    retCount = ((Integer) map.get(DbConfig.yjlsKey)).intValue();
                }
                if (map.containsKey(DbConfig.lastPageKey)) {
                    moreData = ((Boolean) map.get(DbConfig.lastPageKey)).booleanValue();
                }
                if (retCount > 0) {
                    if (after1St) {
                        // The bar's maximum is estimated from the first page's size: 450 records
                        // with 200 per page gives ceil(2.25) = 3 steps.
                        int maxNumBers = (int) Math.ceil((double) this.activity.total / retCount);
                        this.activity.progressDialog.setProgress(0);
                        this.activity.progressDialog.setMax(maxNumBers);
                        after1St = false;
                    }
                    this.activity.doneCount += retCount;
                    this.activity.uiHandler.post(this.activity.exportTask);
                    this.activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50L);
                }
                // Stops once the counted records reach total even if the last-page flag is false,
                // for example 400 done of 400.
                if (this.activity.doneCount >= this.activity.total) {
                    moreData = true;
                }
                // Cancel is checked after each page, so a page already in progress finishes first.
                if (this.activity.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            // An exporter message that is already set is kept; otherwise the generic msg_jdsm_002
            // text marks the failure.
            if (errMes == null || errMes.length() <= 0) {
                errMes = this.activity.getString(R.string.msg_jdsm_002);
            }
        } finally {
            this.activity.dismissProgress();
            String mainTitle = "";
            if (map.containsKey(DbConfig.globalFileKey)) {
                mainTitle = "" + map.get(DbConfig.globalFileKey);
            }
            String subTitle = "";
            if (map.containsKey(DbConfig.globalPathKey)) {
                subTitle = "" + map.get(DbConfig.globalPathKey);
            }
            // fullPath joins the returned path and file name; if neither was returned it is just
            // "/".
            String fullPath = subTitle + "/" + mainTitle;
            if (map != null) {
                map.clear();
            }
            // The toast and dialog are shown on the UI thread, so this worker thread can end.
            final String outErrMes = errMes;
            final String outFullPath = fullPath;
            this.activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
            String errMes = outErrMes;
            String fullPath = outFullPath;
            if (errMes.length() <= 0) {
                // A cancel without an error still removes the partly written file at fullPath.
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                    File file = new File(fullPath);
                    file.delete();
                } else {
                    // On success, msg_dccjjlok is formatted with the path after addOutputSuffix,
                    // and msgExportDone is sent to the activity's handler.
                    String msg = String.format(activity.self.getResources().getText(R.string.msg_dccjjlok).toString(), ParaDA.addOutputSuffix((fullPath == null || fullPath.length() <= 0) ? "/data/" : fullPath));
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, msg);
                    Message message = new Message();
                    message.what = activity.msgExportDone;
                    activity.uiHandler.sendMessage(message);
                }
            } else {
                // On error the message is shown as a toast and the file at fullPath is deleted.
                AlertUtils.showToast(activity.self, errMes);
                File file2 = new File(fullPath);
                file2.delete();
            }
                }
            });
        }
    }
}
