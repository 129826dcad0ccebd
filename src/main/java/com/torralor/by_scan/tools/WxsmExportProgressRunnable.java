/*
 * Refreshes the export progress dialog text with the export message resource, the done and total
 * item counts, and the elapsed time; WxsmExportRunnable posts it through messageHandler after each
 * exported page.
 */
package com.torralor.by_scan.tools;

import com.torralor.by_scan.R;

final class WxsmExportProgressRunnable implements Runnable {
    final WXSMActivity activity;

    WxsmExportProgressRunnable(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String timeInfo = activity.elapsedTime();
        // With doneCount 200 and itemCount 250 the text is the message, then a new line with
        // "200/250", four spaces and the elapsed time.
        String message = activity.getString(R.string.msg_wxsm_006).concat("\n" + activity.doneCount + "/").concat(new StringBuilder(String.valueOf(activity.itemCount)).append("    ").toString()).concat(timeInfo);
        activity.progressDialog.setMessage(message);
    }
}
