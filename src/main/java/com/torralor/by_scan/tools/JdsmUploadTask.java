/*
 * Runs the JDSM upload over an ExportSession from SyncHelper.createDefaultClient. One map passes
 * the offset, file name and scan type to SyncHelper.uploadRecords for each page and is read back
 * for the page count, last-page flag and file name. The paging, progress and stop rules match the
 * export loop, but it posts activity.uploadTask after each page. The finally block dismisses the
 * dialog, closes the session and reports on the UI thread: a toast on cancel or error, and on
 * success a dialog naming the file plus a msgUploadDone message; no local file is deleted.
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

/**
 * Uploads records of this scan type page by page through an ExportSession, using the same paging,
 * progress and reporting rules as JdsmExportTask.
 */
final class JdsmUploadTask implements Runnable {
    final JDSMActivity activity;

    JdsmUploadTask(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String errMes = "";
        Map<String, Object> retObj = null;
        ExportSession session = null;
        try {
            // The session is created inside try, so a failure to create it is reported like any
            // other upload error.
            session = SyncHelper.createDefaultClient();
            retObj = new HashMap<>();
            retObj.put(DbConfig.globalOffsetKey, 0);
            retObj.put(DbConfig.globalFileKey, "");
            retObj.put(DbConfig.smtKey, ParaDA.smJdsmVal);
            this.activity.doneCount = 0;
            int retCount = 1;
            boolean moreData = false;
            errMes = "";
            boolean firstBatch = true;
            // Upload page by page until the last page, all records or a cancel
            while (retCount > 0 && !moreData) {
                // A non-empty result from uploadRecords ends the loop and becomes the error to
                // report.
                errMes = SyncHelper.uploadRecords(session, this.activity.database, retObj);
                if (errMes.length() > 0) {
                    break;
                }
                retCount = 0;
                if (retObj.containsKey(DbConfig.yjlsKey)) {
                    retCount = ((Integer) retObj.get(DbConfig.yjlsKey)).intValue();
                }
                if (retObj.containsKey(DbConfig.lastPageKey)) {
                    moreData = ((Boolean) retObj.get(DbConfig.lastPageKey)).booleanValue();
                }
                if (retCount > 0) {
                    if (firstBatch) {
                        // For example, 1000 records with 300 per page sets a maximum of ceil(3.33)
                        // = 4.
                        int maxNumBers = (int) Math.ceil((double) this.activity.total / retCount);
                        this.activity.progressDialog.setProgress(0);
                        this.activity.progressDialog.setMax(maxNumBers);
                        firstBatch = false;
                    }
                    this.activity.doneCount += retCount;
                    this.activity.uiHandler.post(this.activity.uploadTask);
                    this.activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50L);
                }
                // Reaching total ends the upload even without the last-page flag.
                if (this.activity.doneCount >= this.activity.total) {
                    moreData = true;
                }
                // Cancel takes effect between pages, after the current page is sent.
                if (this.activity.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            // The exception's own message becomes the error, and msg_jdsm_005 is used when that
            // message is null or empty.
            errMes = e.getMessage();
            if (errMes == null || errMes.length() <= 0) {
                errMes = this.activity.getString(R.string.msg_jdsm_005);
            }
        } finally {
            this.activity.dismissProgress();
            // session is still null if createDefaultClient threw, so close is skipped in that
            // case.
            if (session != null) {
                session.close();
            }
            String mainTitle = "";
            if (retObj.containsKey(DbConfig.globalFileKey)) {
                mainTitle = "" + retObj.get(DbConfig.globalFileKey);
            }
            if (retObj != null) {
                retObj.clear();
            }
            final String outErrMes = errMes;
            final String outMainTitle = mainTitle;
            this.activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
            String errMes = outErrMes;
            String mainTitle = outMainTitle;
            // An empty errMes means no error, and a cancel is then reported instead of success.
            if (errMes.length() <= 0) {
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                } else {
                    // An empty file name is shown as /data/ in the msg_sccjjlok text after
                    // addOutputSuffix.
                    String msg = String.format(activity.self.getResources().getText(R.string.msg_sccjjlok).toString(), ParaDA.addOutputSuffix((mainTitle == null || mainTitle.length() <= 0) ? "/data/" : mainTitle));
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, msg);
                    Message message = new Message();
                    message.what = activity.msgUploadDone;
                    activity.uiHandler.sendMessage(message);
                }
            } else {
                AlertUtils.showToast(activity.self, errMes);
            }
                }
            });
        }
    }
}
