/*
 * Uploads the records for a filter page by page. ScanDA.getBuffer fills a request body from the
 * database using a shared queryParams map, and the body is wrapped with header and trailer fields
 * and sent through an ExportSession. The file name from each reply is written back into
 * queryParams for the next page. Progress is counted in activity.doneCount against uploadCount.
 * When the loop ends, the session is closed, the dialog dismissed, and a runnable on
 * activity.handler reports cancellation, success with the file name, or the error.
 */
package com.torralor.by_scan.scanmanage;

import android.database.sqlite.SQLiteDatabase;
import android.os.Message;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.update.ExportSession;
import com.torralor.update.RequestAction;
import com.torralor.update.RequestBuilder;
import com.torralor.update.RequestCode;
import com.torralor.update.SyncHelper;
import com.torralor.utils.AlertUtils;

import java.util.HashMap;
import java.util.Map;

final class SmxzczUploadRunnable implements Runnable {
  final SMXzczActivity activity;
  private final String filter;

  SmxzczUploadRunnable(final SMXzczActivity activity, final String filter) {
    this.activity = activity;
    this.filter = filter;
  }

  public final void run() {
    String errMsg = "";
    ExportSession session = null;
    Map<String, Object> queryParams = null;

    try {
      // One default session is created and reused for every page. If it comes back null, a client
      // from createClient(null, 0) is made on each page instead.
      session = SyncHelper.createDefaultClient();
      queryParams = new HashMap<>();
      queryParams.put(DbConfig.globalOffsetKey, 0);
      queryParams.put(DbConfig.globalFileKey, "");
      // The map starts at offset 0 with an empty file name and the filter under smdmcKey.
      // getBuffer and the reply handling update it between pages.
      queryParams.put(DbConfig.smdmcKey, this.filter);
      this.activity.doneCount = 0;

      boolean firstPage = true;
      boolean lastPage = false;
      // It starts at 1 only so that the loop body runs at least once.
      int cycleCount = 1;

      // Ends when a page has no records, the last-page flag is set, doneCount reaches
      // uploadCount, the user cancels, or an error occurs.
      while (cycleCount > 0 && !lastPage) {
        final SQLiteDatabase database = this.activity.database;
        // A builder is created on each pass, so its body holds only that page's getBuffer output.
        final RequestBuilder requestBuilder = RequestBuilder.create();

        requestBuilder.action = RequestAction.exportRecords;
        requestBuilder.code = RequestCode.exportRecords;
        // An empty return means the body was filled; anything else is the error text.
        errMsg = ScanDA.getBuffer(database, requestBuilder.body,
            queryParams, (String) queryParams.get(DbConfig.smdmcKey), null);

        if (errMsg.length() <= 0) {
          int recordLimit = 0;

          if (queryParams.containsKey(DbConfig.yjlsKey)) {
            recordLimit = (int) queryParams.get(DbConfig.yjlsKey);
          }

          // With a limit of 0 nothing is sent. The count checks below then set cycleCount to 0,
          // which ends the loop.
          if (recordLimit > 0) {
            final String smdmc = "" + queryParams.get(DbConfig.smdmcKey);
            final String nextFilter = "" + queryParams.get(DbConfig.globalFileKey);
            boolean lastChunk = false;

            // Build request parameters: marker, file and offset go before the buffer, output types and last flag after it
            requestBuilder.body.insert(0, RequestBuilder.SEPARATOR).insert(0, recordLimit);
            requestBuilder.body.insert(0, RequestBuilder.SEPARATOR).insert(0, nextFilter);
            requestBuilder.body.insert(0, RequestBuilder.SEPARATOR).insert(0, ScanDA.replaceKeys(smdmc));
            requestBuilder.body.append(RequestBuilder.SEPARATOR).append(ParaDA.formatOutputTypes(","));

            if (queryParams.containsKey(DbConfig.lastPageKey)) {
              lastChunk = (boolean) queryParams.get(DbConfig.lastPageKey);
            }

            // The last-chunk flag is sent as 1 or 0, taken from lastPageKey as getBuffer left it.
            requestBuilder.body.append(RequestBuilder.SEPARATOR).append(lastChunk ? 1 : 0);

            final ExportSession client;

            if (session == null) {
              // This client is used only for the current page.
              client = SyncHelper.createClient(null, 0);
            } else {
              client = session;
            }

            final String packet = requestBuilder.toString();

            // The body is cleared once its text has been taken into packet, before sending.
            requestBuilder.clear();
            final String reply = client.send(packet);
            // A transport error comes from getError. Only when that is empty is the reply parsed,
            // and then the parsed error field decides success.
            String replyMessage = client.getError();

            if (replyMessage.length() <= 0) {
              // Process response
              final RequestBuilder parsedResponse = RequestBuilder.parse(reply);

              replyMessage = parsedResponse.error;

              if (replyMessage.length() <= 0) {
                final String outputFile = parsedResponse.body.toString();

                // The reply body becomes globalFileKey, so both the next page's getBuffer call and
                // the final message use the returned file name.
                queryParams.put(DbConfig.globalFileKey, outputFile);
              }

              parsedResponse.clear();
            }

            // Any transport or reply error replaces errMsg, and the check below then breaks the
            // loop.
            errMsg = replyMessage;
          }
        }

        // This is also reached when recordLimit was 0; nothing was sent and cycleCount becomes 0.
        if (errMsg.length() <= 0) {
          cycleCount = 0;

          if (queryParams.containsKey(DbConfig.yjlsKey)) {
            cycleCount = (int) queryParams.get(DbConfig.yjlsKey);
          }

          if (queryParams.containsKey(DbConfig.lastPageKey)) {
            lastPage = (boolean) queryParams.get(DbConfig.lastPageKey);
          }

          if (cycleCount > 0) {
            // Adjust progress dialog
            if (firstPage) {
              // Example: uploadCount 1000 with 300 per page gives ceil(3.33) = 4 steps.
              final int totalSteps = (int) Math.ceil((double) this.activity.uploadCount / cycleCount);

              this.activity.progressDialog.setProgress(0);
              this.activity.progressDialog.setMax(totalSteps);
              firstPage = false;
            }

            // doneCount counts records sent so far; reaching uploadCount ends the loop even
            // if the server never flags the last page.
            this.activity.doneCount += cycleCount;
            this.activity.handler.post(this.activity.refreshRunnable);
            this.activity.progressDialog.incrementProgressBy(1);
            // This adds a 50 ms pause after each page.
            Thread.sleep(50);
          }

          if (this.activity.doneCount >= this.activity.uploadCount) {
            lastPage = true;
          }

          // Cancellation is checked after each page, so pages already sent stay sent and the loop
          // stops at the next boundary.
          if (this.activity.cancelled) {
            break;
          }
        } else {
          break;
        }
      }
    } catch (final Exception e) {
      errMsg = e.getMessage();

      if (errMsg == null || errMsg.length() <= 0) {
        // A missing exception message is replaced with msg_smxzcz_005, so a failure is never
        // reported as success.
        errMsg = this.activity.getString(R.string.msg_smxzcz_005);
      }
    } finally {
      this.activity.dismissProgress();
      if (session != null) {
        // Only the default session is closed here.
        session.close();
      }

      String nextFilter = "";

      if (queryParams.containsKey(DbConfig.globalFileKey)) {
        nextFilter = "" + queryParams.get(DbConfig.globalFileKey);
      }

      if (queryParams != null) {
        // The map is cleared after the file name has been copied out for the UI runnable.
        queryParams.clear();
      }

      // Toasts and dialogs are shown on the UI thread, so this worker thread can end.
      final String outErrMsg = errMsg;
      final String outNextFilter = nextFilter;
      this.activity.handler.post(new Runnable() {
        @Override
        public void run() {
      String errMsg = outErrMsg;
      String nextFilter = outNextFilter;

      if (errMsg.length() <= 0) {
        // A cancelled upload only shows a toast; no file is deleted.
        if (activity.cancelled) {
          AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
        } else {
          String pattern = activity.self.getResources().getText(R.string.msg_sccjjlok).toString();

          if (nextFilter == null || nextFilter.length() <= 0) {
            // An empty file name falls back to "/data/" before the suffix is added.
            nextFilter = "/data/";
          }

          final String message = String.format(pattern, ParaDA.addOutputSuffix(nextFilter));

          AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, message);
          Message msg = new Message();
          msg.what = 2;
          // what = 2 goes to activity.handler only after an upload that had no error and was not
          // cancelled.
          activity.handler.sendMessage(msg);
        }
      } else {
        AlertUtils.showToast(activity.self, errMsg);
      }
        }
      });
    }
  }
}
