/*
 * Exports, page by page, through SpreadsheetImporter.exportDelimitedData, sharing one queryParams
 * map across calls. After each call it reads back yjlsKey, lastPageKey, globalFileKey and
 * globalPathKey from that map. Each page adds its count to activity.doneCount, steps the progress
 * dialog and posts refreshRunnable to handler3. When the loop ends it dismisses the dialog and
 * posts a runnable that reports the outcome, deleting the output file on cancel or error.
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

final class SmExportTask implements Runnable {
  final SMActivity activity;
  private final String path;

  SmExportTask(final SMActivity activity, final String path) {
    this.activity = activity;
    this.path = path;
  }

  @Override
  public final void run() {
    String errMsg = "";
    Map<String, Object> queryParams = null;

    try {
      queryParams = new HashMap<>();
      queryParams.put(DbConfig.globalOffsetKey, 0);
      queryParams.put(DbConfig.globalFileKey, "");
      queryParams.put(DbConfig.smdmcKey, this.path);
      // This is reset before the first page because the progress text reads it.
      this.activity.doneCount = 0;

      // It starts at 1 only so that the loop runs once. Each successful page overwrites it with
      // yjlsKey, or with 0 if that key is absent.
      int cycleCount = 1;
      boolean lastPage = false;
      boolean firstPage = true;

      // Ends on an empty page, the last-page flag, doneCount reaching recordCount, cancellation,
      // or an error.
      while (cycleCount > 0 && !lastPage) {
        // An empty return means success; any other string is an error message and breaks the loop.
        errMsg = SpreadsheetImporter.exportDelimitedData(this.activity.database, queryParams);

        if (errMsg.length() <= 0) {
          cycleCount = 0;

          if (queryParams.containsKey(DbConfig.yjlsKey)) {
            cycleCount = (int) queryParams.get(DbConfig.yjlsKey);
          }

          if (queryParams.containsKey(DbConfig.lastPageKey)) {
            lastPage = (boolean) queryParams.get(DbConfig.lastPageKey);
          }

          if (cycleCount > 0) {
            if (firstPage) {
              // Adjust progress dialog
              final int totalPages = (int) Math.ceil((double) this.activity.recordCount / cycleCount);

              this.activity.progressDialog.setProgress(0);
              this.activity.progressDialog.setMax(totalPages);
              firstPage = false;
            }

            // Here doneCount counts exported records, shown against recordCount in the progress
            // text.
            this.activity.doneCount += cycleCount;
            this.activity.handler3.post(this.activity.refreshRunnable);
            this.activity.progressDialog.incrementProgressBy(1);
            Thread.sleep(50);
          }

          // Stops once the count reaches recordCount even if lastPageKey was never set. For
          // example, 100 + 100 + 50 reaches 250.
          if (this.activity.doneCount >= this.activity.recordCount) {
            lastPage = true;
          }

          // Cancellation is checked only after a page completes, so it takes effect at the next
          // page boundary.
          if (this.activity.cancelled) {
            break;
          }
        } else {
          break;
        }
      }
    } catch (final Exception e) {
      e.printStackTrace();
      errMsg = e.getMessage();

      if (errMsg == null || errMsg.length() <= 0) {
        // The fallback keeps errMsg non-empty on failure, so the UI reports an error rather than
        // success.
        errMsg = this.activity.getString(R.string.msg_sm_002);
      }
    } finally {
      this.activity.dismissProgress();

      String nextFilter = "";

      if (queryParams.containsKey(DbConfig.globalFileKey)) {
        nextFilter = "" + queryParams.get(DbConfig.globalFileKey);
      }

      String nextPath = "";

      if (queryParams.containsKey(DbConfig.globalPathKey)) {
        nextPath = "" + queryParams.get(DbConfig.globalPathKey);
      }

      // The path and the file name are joined with a slash; for example, "out" and "a.txt" give
      // "out/a.txt".
      final String fcv = nextPath + "/" + nextFilter;

      if (queryParams != null) {
        // The map is cleared only after the values the UI runnable needs have been copied into
        // locals.
        queryParams.clear();
      }

      // Toasts and dialogs are shown on the UI thread, so this worker thread can end.
      final String outErrMsg = errMsg;
      this.activity.handler3.post(new Runnable() {
        @Override
        public void run() {
      String errMsg = outErrMsg;

      // With no error, activity.cancelled tells a cancelled export apart from a finished one.
      if (errMsg.length() <= 0) {
        if (activity.cancelled) {
          AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
          // After a cancel, the file at fcv is deleted.
          new File(fcv).delete();
        } else {
          String pattern = activity.self.getResources().getText(R.string.msg_dccjjlok).toString();
          String outputPath;

          if (fcv == null || fcv.length() <= 0) {
            outputPath = "/data/";
          } else {
            outputPath = fcv;
          }
          // addOutputSuffix is applied to the path before it is placed into the msg_dccjjlok
          // pattern.
          final String message = String.format(pattern, ParaDA.addOutputSuffix(outputPath));

          AlertUtils.showMessageDialog(activity.self, R.string.txt_xtts, message);
          final Message msg = new Message();
          // what = 2 is sent to handler3 only after an export that had no error and was not
          // cancelled.
          msg.what = 2;
          activity.handler3.sendMessage(msg);
        }
      } else {
        AlertUtils.showToast(activity.self, errMsg);
        // On error, the file at fcv is deleted as well.
        new File(fcv).delete();
      }
        }
      });
    }
  }
}
