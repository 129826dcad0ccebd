/*
 * Exports the ParaDA.smCcsmVal records to a spreadsheet file on a worker thread, one page at a
 * time. Each SpreadsheetImporter.exportWithTitle call reads and updates the shared paramsMap,
 * which carries the offset, the output file name and path, the page's record count and a last-page
 * flag from one call to the next. After each page the loop advances the progress dialog and posts
 * activity.exportTask. The loop stops on an error, an empty page, the last page, doneCount
 * reaching total, or activity.cancelled. The finally block builds the output path and posts the
 * outcome to the UI thread.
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

final class CcsmExportRunnable implements Runnable {
    final CCSMActivity activity;

    CcsmExportRunnable(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        Map paramsMap = null;
        String errMsg = "";
        String fileName = "";
        try {
            // Starting state for the first page: offset 0, an empty file name, and the kind of
            // record to export.
            paramsMap = new HashMap();
            paramsMap.put(DbConfig.globalOffsetKey, 0);
            paramsMap.put(DbConfig.globalFileKey, "");
            paramsMap.put(DbConfig.smtKey, ParaDA.smCcsmVal);
            activity.doneCount = 0;
            boolean isFirstMsg = true;
            boolean isLastpage = false;
            // recordCount starts at 1 only so that the loop body runs at least once.
            int recordCount = 1;
            while (recordCount > 0 && !isLastpage){
                errMsg = SpreadsheetImporter.exportWithTitle(activity.database, paramsMap);
                // A non-empty message from the exporter ends the loop. It is shown in place of the
                // success message.
                if (errMsg.length() > 0){
                    break;
                }
                // A page that reports no count is treated as empty, and that ends the loop.
                recordCount = 0;
                if (paramsMap.containsKey(DbConfig.yjlsKey)){
                    recordCount = (Integer)paramsMap.get(DbConfig.yjlsKey);
                }
                if (paramsMap.containsKey(DbConfig.lastPageKey)){
                    isLastpage = (Boolean) paramsMap.get(DbConfig.lastPageKey);
                }
                if(recordCount > 0){
                    if (isFirstMsg) {
                        // The dialog's maximum is a page count estimated from the first page's
                        // size. For example, total 250 with 100 records per page gives ceil(2.5) =
                        // 3.
                        int pageCount = (int) Math.ceil(activity.total / (double) recordCount);
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(pageCount);
                        isFirstMsg = false;
                    }
                    // doneCount accumulates exported records and is compared with total to stop
                    // early.
                    activity.doneCount = activity.doneCount + recordCount;
                    activity.uiHandler.post(activity.exportTask);
                    activity.progressDialog.incrementProgressBy(1);
                    // The loop pauses 50 ms after each exported page before fetching the next one.
                    Thread.sleep(50);
                }
                if (activity.doneCount >= activity.total){
                    isLastpage = true;
                }
                // Cancellation is checked once per page, so a page that has already started
                // exporting finishes before the loop stops.
                if (activity.cancelled)
                    break;
            }
        }catch (Exception e){
            // Any exception becomes the error message, including an interrupt during the sleep.
            // When the exception has no text, msg_ccsm_002 is used.
            errMsg = e.getMessage();
            if (errMsg == null || errMsg.length() <= 0) {
                errMsg = activity.getString(R.string.msg_ccsm_002);
            }
        }
        finally {
            activity.dismissProgress();
            boolean hasFile = paramsMap.containsKey(DbConfig.globalFileKey);
            if (hasFile) {
                fileName = fileName + paramsMap.get(DbConfig.globalFileKey);
            }
            String path = "";
            boolean hasPath = paramsMap.containsKey(DbConfig.globalPathKey);
            if (hasPath) {
                path = path + paramsMap.get(DbConfig.globalPathKey);
            }
            // The output path is path + "/" + file name. For example, path "/sdcard/out" and file
            // "a.xls" give "/sdcard/out/a.xls". A missing key leaves its part empty.
            String exportFileName = new StringBuilder(path).append("/").append(fileName).toString();
            if(paramsMap != null)
                paramsMap.clear();
            // Toasts and dialogs are created on the UI thread through uiHandler, so this worker
            // thread can end.
            final String outFileName = exportFileName;
            final String outErrMsg = errMsg;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
            String exportFileName = outFileName;
            String errMsg = outErrMsg;
            if (errMsg.length() <= 0){
                // On cancellation the file at the built path is deleted, and only a cancel toast
                // is shown.
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                    File file = new File(exportFileName);
                    file.delete();
                }
                else {
                    String msg = activity.self.getResources().getText(R.string.msg_dccjjlok).toString();
                    if (exportFileName == null || exportFileName.length() <= 0) {
                        exportFileName = "/data/";
                    }
                    msg = String.format(msg, ParaDA.addOutputSuffix(exportFileName));
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, msg);
                    // After the success dialog, msgExportDone is sent through uiHandler so the
                    // activity can react to the finished export.
                    Message message = new Message();
                    message.what = activity.msgExportDone;
                    activity.uiHandler.sendMessage(message);
                }
            }
            else
            {
                // On error the message is shown and the file at the built path is deleted, so a
                // partly written export is not left behind.
                AlertUtils.showToast(activity.self, errMsg);
                File file = new File(exportFileName);
                file.delete();
            }
                }
            });
        }
    }
}
