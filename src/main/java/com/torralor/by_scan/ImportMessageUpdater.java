/*
 * Sets the progress text for an import: the msg_home_006 template filled with
 * ParaDA.defaultPrefix, then a newline, doneCount/recordCount, four spaces and the elapsed time.
 * For example, 7 of 20 gives "7/20    ".
 */
package com.torralor.by_scan;

import com.torralor.scan.ParaDA;

final class ImportMessageUpdater implements Runnable {
    final HomeActivity activity;

    ImportMessageUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String elapsed = activity.elapsedTime();
        String message = String.format(activity.getString(R.string.msg_home_006), ParaDA.defaultPrefix)
                .concat("\n" + activity.doneCount + "/")
                .concat((new StringBuilder(String.valueOf(activity.recordCount))).append("    ").toString())
                .concat(elapsed);

        activity.progressDialog.setMessage(message);
    }
}
