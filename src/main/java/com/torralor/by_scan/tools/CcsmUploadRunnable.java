/*
 * Uploads the ParaDA.smCcsmVal records on a worker thread, one page at a time, through an
 * ExportSession from SyncHelper.createDefaultClient. Each SyncHelper.uploadRecords call reads and
 * updates the shared paramsMap with the offset, file name, page record count and last-page flag.
 * After each page the loop advances the progress dialog and posts activity.uploadTask. The loop
 * stops on an error, an empty page, the last page, doneCount reaching total, or
 * activity.cancelled. The finally block closes the session and posts the outcome to the UI thread.
 */
package com.torralor.by_scan.tools;

import android.os.Message;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.update.ExportSession;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class CcsmUploadRunnable implements Runnable {
    final CCSMActivity activity;

    CcsmUploadRunnable(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map paramsMap = null;
        String errMsg = "";
        ExportSession export = null;
        String fileName = "";
        try {
            export = SyncHelper.createDefaultClient();
            paramsMap = new HashMap();
            paramsMap.put(DbConfig.globalOffsetKey, 0);
            paramsMap.put(DbConfig.globalFileKey, "");
            paramsMap.put(DbConfig.smtKey, ParaDA.smCcsmVal);
            activity.doneCount = 0;
            // Starting at 1 makes the loop body run at least once.
            int recordCount = 1;
            boolean isFirstMsg = true;
            boolean isLastpage = false;
            while (recordCount > 0 && !isLastpage) {
                errMsg = SyncHelper.uploadRecords(export, activity.database, paramsMap);
                if (errMsg.length() > 0) {
                    break;
                }
                // A page with no count in the map is treated as empty, and that ends the loop.
                recordCount = 0;
                if (paramsMap.containsKey(DbConfig.yjlsKey)){
                    recordCount = (Integer)paramsMap.get(DbConfig.yjlsKey);
                }
                if (paramsMap.containsKey(DbConfig.lastPageKey)){
                    isLastpage = (Boolean) paramsMap.get(DbConfig.lastPageKey);
                }
                if (recordCount > 0) {
                    if (isFirstMsg) {
                        // Progress is counted in pages. For example, total 45 with 20 records per
                        // page gives a maximum of ceil(2.25) = 3.
                        int pageCount = (int) Math.ceil(activity.total / (double) recordCount);
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(pageCount);
                        isFirstMsg = false;
                    }
                    // doneCount adds up the uploaded records. Once it reaches total the loop ends,
                    // even if no last-page flag was set.
                    activity.doneCount = activity.doneCount + recordCount;
                    activity.uiHandler.post(activity.uploadTask);
                    activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50);
                }
                if (activity.doneCount >= activity.total) {
                    isLastpage = true;
                }
                // Cancellation is noticed only between pages.
                if (activity.cancelled)
                    break;
            }
        } catch (Exception e) {
            // Any exception becomes the error, including an interrupted sleep. When it has no
            // text, msg_ccsm_005 is used.
            errMsg = e.getMessage();
            if (errMsg == null || errMsg.length() <= 0) {
                errMsg = activity.getString(R.string.msg_ccsm_005);
            }
        } finally {
            activity.dismissProgress();
            // Once a session was created, it is closed whether the loop ended normally or by
            // exception, and before the outcome is reported.
            if (export != null) {
                export.close();
            }
            boolean hasFile = paramsMap.containsKey(DbConfig.globalFileKey);
            if (hasFile) {
                fileName = fileName + paramsMap.get(DbConfig.globalFileKey);
            }
            if (paramsMap != null)
                paramsMap.clear();
            // Toasts and dialogs are created on the UI thread through uiHandler, so this worker
            // thread can end.
            final String outFileName = fileName;
            final String outErrMsg = errMsg;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
            String fileName = outFileName;
            String errMsg = outErrMsg;
            if (errMsg.length() <= 0) {
                // A cancelled upload only shows the cancel toast. Unlike the export, no file is
                // deleted.
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                }
                else{
                    String msg = activity.self.getResources().getText(R.string.msg_sccjjlok).toString();
                    // An empty file name is shown as "/data/" in the success message.
                    if (fileName == null || fileName.length() <= 0) {
                        fileName = "/data/";
                    }
                    msg = String.format(msg, ParaDA.addOutputSuffix(fileName));
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, msg);
                    Message msg1 = new Message();
                    // msgUploadDone tells the activity, through uiHandler, that the upload
                    // finished.
                    msg1.what = activity.msgUploadDone;
                    activity.uiHandler.sendMessage(msg1);
                }
            }
            else
            {
                // Errors only produce a toast.
                AlertUtils.showToast(activity.self, errMsg);
            }
                }
            });
        }
    }
}
