/*
 * Exports WXSM scan records to a file on a worker thread, one page per call to
 * SpreadsheetImporter.exportByTitle. The paras map carries the offset, file name and scan type in,
 * and brings the page row count, last-page flag and output path back between calls. Each page
 * advances doneCount and the progress dialog, and posts exportTask to redraw the dialog text. The
 * loop ends on an error message, an empty page, the last page, all items counted or cancellation,
 * and the outcome is reported on messageHandler's thread.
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

final class WxsmExportRunnable implements Runnable {
    final WXSMActivity activity;

    WxsmExportRunnable(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Map<String, Object> paras = null;
        String message = "";
        try {
            paras = new HashMap<>();
            // The same map is passed to every exportByTitle call, so whatever it stores back is
            // where the next page starts; offset 0 and an empty file name are only the starting
            // values.
            paras.put(DbConfig.globalOffsetKey, 0);
            paras.put(DbConfig.globalFileKey, "");
            paras.put(DbConfig.smtKey, ParaDA.smWxsmVal);
            activity.doneCount = 0;
            // rowCount starts at 1 only so the loop runs at least once.
            int rowCount = 1;
            boolean last = false;
            message = "";
            boolean title = true;
            while (rowCount > 0 && !last) {
                message = SpreadsheetImporter.exportByTitle(activity.database, paras);
                // A non-empty return is an error text; it ends the loop and is shown later instead
                // of the success dialog.
                if (message.length() > 0) {
                    break;
                }
                rowCount = 0;
                if (paras.containsKey(DbConfig.yjlsKey)) {
                    rowCount = ((Integer) paras.get(DbConfig.yjlsKey)).intValue();
                }
                if (paras.containsKey(DbConfig.lastPageKey)) {
                    last = ((Boolean) paras.get(DbConfig.lastPageKey)).booleanValue();
                }
                if (rowCount > 0) {
                    if (title) {
                        // The page count is fixed from the first non-empty page: 250 items at 100
                        // rows per page gives ceil(2.5) = 3 progress steps.
                        int maxPage = (int) Math.ceil(((double) activity.itemCount) / ((double) rowCount));
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(maxPage);
                        title = false;
                    }
                    activity.doneCount += rowCount;
                    activity.messageHandler.post(activity.exportTask);
                    activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50);
                }
                // Counting all itemCount rows stops the loop even when no last-page flag was
                // returned.
                if (activity.doneCount >= activity.itemCount) {
                    last = true;
                }
                if (activity.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            // An exception with no message falls back to the msg_wxsm_002 string, so the failure
            // branch below still sees a non-empty text.
            message = e.getMessage();
            if (message == null || message.length() <= 0) {
                message = activity.getString(R.string.msg_wxsm_002);
            }
        } finally {
            activity.dismissProgress();
            // The path joins the stored directory and file name with "/"; a missing key adds an
            // empty part, so the path is never empty.
            String find = paras.containsKey(DbConfig.globalFileKey) ? "" + paras.get(DbConfig.globalFileKey) : "";
            String find2 = paras.containsKey(DbConfig.globalPathKey) ? "" + paras.get(DbConfig.globalPathKey) : "";
            String filePath = find2 + "/" + find;
            if (paras != null) {
                paras.clear();
            }
            // dialogs and toasts are shown on the UI thread, so this worker thread can end
            final String outMessage = message;
            final String outFilePath = filePath;
            activity.messageHandler.post(new Runnable() {
                @Override
                public void run() {
            String message = outMessage;
            String filePath = outFilePath;
            // On error or cancellation the export file at that path is deleted; on success the
            // path goes into the success dialog, and msgExportDone is then sent to the handler.
            if (message.length() > 0) {
                AlertUtils.showToast(activity.self, message);
                new File(filePath).delete();
            } else if (activity.cancelled) {
                AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
                new File(filePath).delete();
            } else {
                String message10 = String.format(activity.self.getResources().getText(R.string.msg_dccjjlok).toString(), new Object[]{ParaDA.addOutputSuffix(filePath != null && filePath.length() > 0 ? filePath : "/data/")});
                AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, message10);
                Message msg = new Message();
                msg.what = activity.msgExportDone;
                activity.messageHandler.sendMessage(msg);
            }
                }
            });
        }
    }
}
