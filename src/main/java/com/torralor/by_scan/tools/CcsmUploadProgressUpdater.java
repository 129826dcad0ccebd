/*
 * Rewrites the upload dialog's message from the CCSM activity's doneCount, total and elapsedTime,
 * read at the moment it runs; because it calls setMessage on a dialog, it must run on the UI
 * thread.
 */
package com.torralor.by_scan.tools;

import com.torralor.by_scan.R;

final class CcsmUploadProgressUpdater implements Runnable {
    final CCSMActivity activity;

    CcsmUploadProgressUpdater(CCSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        String timeRemark = activity.elapsedTime();
        // Builds text like "<label>\n120/250    <time>" from doneCount, total and the elapsed
        // time.
        String message = activity.getString(R.string.msg_ccsm_007)
                .concat(new StringBuilder("\n").append(activity.doneCount).append("/").toString())
                .concat(new StringBuilder().append(activity.total).append("    ").toString())
                .concat(timeRemark);
        // The whole message is replaced on each run, so repeated posts show only the latest count.
        activity.progressDialog.setMessage(message);
    }
}
