/*
 * Uploads WXSM scan records to the server in pages on a worker thread. For each page,
 * ScanDao.appendWxRecords fills a request body and updates the shared paras map. This code then
 * puts the title, file name and count in front, appends the output types and a last-page flag,
 * sends the request, and stores the server's reply body as the file name for the next page.
 * Progress is tracked in doneCount and the progress dialog, with uploadTask posted to refresh its
 * text. The loop stops on an error, an empty page, the last page, all items counted or
 * cancellation, and the result is shown on messageHandler's thread.
 */
package com.torralor.by_scan.tools;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.system.LangTool;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class WxsmUploadRunnable implements Runnable {
    final WXSMActivity activity;

    WxsmUploadRunnable(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String message = "";
        Map<String, Object> paras = null;
        ExportSession session = null;
        try {
            // The default client may be null; then each page creates its own client below, and
            // finally closes only this default session.
            session = SyncHelper.createDefaultClient();
            paras = new HashMap<>();
            paras.put(DbConfig.globalOffsetKey, 0);
            paras.put(DbConfig.globalFileKey, "");
            activity.doneCount = 0;
            boolean last = false;
            boolean first = true;
            int rowCount = 1;
            message = "";
            // rowCount starts at 1 only to enter the loop; after each page it holds that page's
            // row count.
            while (rowCount > 0) {
                if (last) {
                    break;
                }
                SQLiteDatabase database = activity.database;
                RequestBuilder sb = RequestBuilder.create();
                sb.action = RequestAction.QUERY;
                sb.code = RequestCode.UPLOAD_RECORDS;
                // A non-empty return is an error text; otherwise the body holds this page's
                // records, and paras holds its row count and last-page flag.
                String error = ScanDao.appendWxRecords(database, sb.body, paras, ParaDA.smWxsmVal, null);
                if (error.length() <= 0) {
                    int count = 0;
                    if (paras.containsKey(DbConfig.yjlsKey)) {
                        count = ((Integer) paras.get(DbConfig.yjlsKey)).intValue();
                    }
                    // A page with no rows sends nothing and leaves message empty; rowCount then
                    // reads 0 and the loop ends, so an empty table ends in the success dialog
                    // unless the upload was cancelled.
                    if (count > 0) {
                        String title = LangTool.getString(R.string.txt_wxsm);
                        String filePath = "" + paras.get(DbConfig.globalFileKey);
                        // Each insert at 0 goes in front of the previous one, so the body reads
                        // title, file name, count, the records, the output types and the 0/1
                        // last-page flag, each field split by SEPARATOR. On the first page the
                        // file name is the empty string.
                        sb.body.insert(0, RequestBuilder.SEPARATOR).insert(0, count);
                        sb.body.insert(0, RequestBuilder.SEPARATOR).insert(0, filePath);
                        sb.body.insert(0, RequestBuilder.SEPARATOR).insert(0, title);
                        sb.body.append(RequestBuilder.SEPARATOR).append(ParaDA.formatOutputTypes(","));
                        Boolean lastPage = false;
                        if (paras.containsKey(DbConfig.lastPageKey)) {
                            lastPage = (Boolean) paras.get(DbConfig.lastPageKey);
                        }
                        sb.body.append(RequestBuilder.SEPARATOR).append(lastPage.booleanValue() ? 1 : 0);
                        ExportSession client;
                        if (session == null) {
                            client = SyncHelper.createClient(null, 0);
                        } else {
                            client = session;
                        }
                        String data = sb.toString();
                        sb.clear();
                        String response = client.send(data);
                        String result = client.getError();
                        // Only a send with no transport error is parsed, and then the reply's
                        // error field decides; with no error, the reply body becomes
                        // globalFileKey, which the next page sends and the final dialog shows.
                        if (result.length() <= 0) {
                            RequestBuilder reply = RequestBuilder.parse(response);
                            result = reply.error;
                            if (result.length() <= 0) {
                                String replyData = reply.body.toString();
                                paras.put(DbConfig.globalFileKey, replyData);
                            }
                            reply.clear();
                        }
                        message = result;
                    } else {
                        message = error;
                    }
                } else {
                    message = error;
                }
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
                    if (first) {
                        // The page count is set once, from the first page: 250 items at 100 rows
                        // gives ceil(2.5) = 3 steps.
                        int maxPage = (int) Math.ceil(((double) activity.itemCount) / ((double) rowCount));
                        activity.progressDialog.setProgress(0);
                        activity.progressDialog.setMax(maxPage);
                        first = false;
                    }
                    activity.doneCount += rowCount;
                    activity.messageHandler.post(activity.uploadTask);
                    activity.progressDialog.incrementProgressBy(1);
                    Thread.sleep(50);
                }
                // Reaching itemCount stops the loop even when the last-page flag was not set.
                if (activity.doneCount >= activity.itemCount) {
                    last = true;
                }
                // Cancellation is checked only after a page finishes, so the page being sent
                // always completes.
                if (activity.cancelled) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception with no message falls back to msg_wxsm_005, so the final branch reports
            // a failure.
            message = e.getMessage();
            if (message == null || message.length() <= 0) {
                message = activity.getString(R.string.msg_wxsm_005);
            }
        } finally {
            // The progress dialog is dismissed before any result is posted, whether the loop ended
            // normally, by break or by exception.
            activity.dismissProgress();
            if (session != null) {
                session.close();
            }
            // The path shown is the last name the server returned; when it is empty, the success
            // text uses "/data/" instead.
            String filePath = "";
            if (paras.containsKey(DbConfig.globalFileKey)) {
                filePath = "" + paras.get(DbConfig.globalFileKey);
            }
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
            // Unlike the export, failure and cancellation delete no file here; on success
            // msgUploadDone is sent after the dialog is shown.
            if (message.length() > 0) {
                AlertUtils.showToast(activity.self, message);
            } else if (activity.cancelled) {
                AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
            } else {
                String message15 = String.format(activity.self.getResources().getText(R.string.msg_sccjjlok).toString(), new Object[]{ParaDA.addOutputSuffix(filePath != null && filePath.length() > 0 ? filePath : "/data/")});
                AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, message15);
                Message msg = new Message();
                msg.what = activity.msgUploadDone;
                activity.messageHandler.sendMessage(msg);
            }
                }
            });
        }
    }
}
