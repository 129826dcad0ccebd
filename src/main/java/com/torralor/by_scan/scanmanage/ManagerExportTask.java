/*
 * Runs SpreadsheetImporter.exportDelimitedData repeatedly with one shared params map. The map
 * carries the offset, file name and save path in, and brings the batch count, last-page flag, file
 * name and directory back out. The task shares state with SMManagerActivity: it writes doneCount,
 * reads pendingCount and cancelled, and drives progressDialog and uiHandler. It sleeps 50 ms per
 * batch, so it has to run off the UI thread.
 */
package com.torralor.by_scan.scanmanage;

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
 * Exports pending records in batches on a worker thread, drives the activity's progress dialog,
 * and reports the result on the UI thread.
 */
final class ManagerExportTask implements Runnable {
    final SMManagerActivity activity;
    private final String savePath;

    ManagerExportTask(SMManagerActivity activity, String savePath) {
        this.activity = activity;
        this.savePath = savePath;
    }

    @Override
    public void run() {
        // An empty string means success. Any non-empty text, from the exporter or from an
        // exception, selects the failure branch at the end.
        String error = "";
        Map<String, Object> params = null;

        try {
            params = new HashMap<>();
            // The same map goes to every exporter call, and results are read back from it, so keys
            // the exporter writes carry over to the next batch.
            params.put(DbConfig.globalOffsetKey, 0);
            params.put(DbConfig.globalFileKey, "");
            params.put(DbConfig.smdmcKey, savePath);
            // Reset so the progress refresh and the stop check count only this run.
            activity.doneCount = 0;

            // Starts at 1 so the loop body runs at least once. After that it holds the size of the
            // latest batch, and a batch of 0 ends the loop.
            int processed = 1;
            boolean lastPage = false;
            boolean firstPage = true;

            // Export batch by batch until an error, the last page, the expected count or a cancel.
            while (processed > 0 && !lastPage) {
                error = SpreadsheetImporter.exportDelimitedData(activity.database, params);

                if (error.length() > 0) {
                    break;
                }

                // Cleared before reading, so a batch that leaves no yjlsKey counts as empty and
                // stops the loop.
                processed = 0;

                if (params.containsKey(DbConfig.yjlsKey)) {
                    processed = (int) params.get(DbConfig.yjlsKey);
                }
                if (params.containsKey(DbConfig.lastPageKey)) {
                    lastPage = (boolean) params.get(DbConfig.lastPageKey);
                }

                if (processed > 0) {
                    // The progress bar is sized from the first batch.
                    if (firstPage) {
                        // processed is above 0 here, so there is no division by zero. Example: 250
                        // pending with 100 in the first batch gives ceil(2.5) = 3 steps. The cast
                        // to double keeps integer division from cutting 2.5 down to 2.
                        int totalPages = (int) Math.ceil((double) activity.pendingCount / processed);
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(totalPages);
                        firstPage = false;
                    }

                    activity.doneCount += processed;
                    // refreshRunnable is posted to the UI thread, not run on this worker.
                    activity.uiHandler.post(activity.refreshRunnable);
                    // One progress step per batch, matching the step count set on the first batch.
                    activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50);
                }

                // Stops once the running total reaches the expected count, even if the exporter
                // has not set the last-page flag.
                if (activity.doneCount >= activity.pendingCount) {
                    lastPage = true;
                }

                if (activity.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e.getMessage();
            // A null or empty exception message falls back to a string resource, so the failure
            // branch still sees a non-empty error.
            if (error == null || error.length() <= 0) {
                error = activity.getString(R.string.msg_smmanager_002);
            }
        } finally {
            // Runs on every exit path: success, error, cancel or exception.
            activity.dismissProgress();

            String filename = "";
            String directory = "";

            if (params.containsKey(DbConfig.globalFileKey)) {
                filename += params.get(DbConfig.globalFileKey);
            }
            if (params.containsKey(DbConfig.globalPathKey)) {
                directory += params.get(DbConfig.globalPathKey);
            }

            // Example: directory "/sdcard/out" and file "a.txt" give "/sdcard/out/a.txt". With
            // neither key set the result is just "/".
            String fullPath = directory + "/" + filename;
            if (params != null) {
                params.clear();
            }

            // Toasts and dialogs are shown on the UI thread, so this worker thread can end.
            final String outError = error;
            final String outFullPath = fullPath;
            activity.uiHandler.post(new Runnable() {
                @Override
                public void run() {
            String error = outError;
            String fullPath = outFullPath;

            // With no error and a cancel, the written file is deleted and a cancel toast is shown.
            // With no error and no cancel, a dialog shows the output path and message 2 is sent to
            // uiHandler. With an error, a toast shows it and the file is deleted.
            if (error.length() <= 0) {
                if (activity.cancelled) {
                    AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                    File toDelete = new File(fullPath);
                    toDelete.delete();
                } else {
                    String successMsg = String.format(
                            activity.self.getResources().getText(R.string.msg_dccjjlok).toString(),
                            ParaDA.addOutputSuffix(fullPath != null && fullPath.length() > 0 ? fullPath : "/data/")
                    );
                    AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, successMsg);

                    Message msg = new Message();
                    // Message code 2 is handled by the activity's uiHandler once the success
                    // dialog is shown.
                    msg.what = 2;
                    activity.uiHandler.sendMessage(msg);
                }
            } else {
                AlertUtils.showToast(activity.self, error);
                File toDelete = new File(fullPath);
                toDelete.delete();
            }
                }
            });
        }
    }
}
