/*
 * Sets the message of SMXzczActivity's progress dialog to a formatted prefix line, the done and
 * total upload counts, and the elapsed time. doneCount and uploadCount are read when run executes,
 * so each run shows the current values.
 */
package com.torralor.by_scan.scanmanage;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;

final class SXzczProgressTask implements Runnable {
    final SMXzczActivity activity;

    SXzczProgressTask(SMXzczActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // elapsedTime is taken first and appended last, after the count pair.
        String msg = activity.elapsedTime();
        // Prefix line, then "doneCount/uploadCount", four spaces and the elapsed time.
        // Example: 3 of 10 gives "3/10    " before the time.
        String moveOnMsg = String.format(
                activity.getString(R.string.msg_smxzcz_006),
                ScanDA.replaceKeys(ParaDA.defaultPrefix)
        ).concat("\n" + activity.doneCount + "/")
                .concat(activity.uploadCount + "    ")
                .concat(msg);
        activity.progressDialog.setMessage(moveOnMsg);
    }
}
