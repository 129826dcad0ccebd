/*
 * Rebuilds the progress dialog message from the msg_sm_003 header formatted with
 * ParaDA.defaultPrefix, followed by SMActivity's shared doneCount, recordCount and elapsedTime.
 */
package com.torralor.by_scan.scanmanage;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

final class SmProgressUpdater implements Runnable {
  final SMActivity activity;

  SmProgressUpdater(final SMActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    // elapsedTime is read on each run, so the time part advances with every refresh.
    final String timeInfo = this.activity.elapsedTime();
    // The formatted prefix header, then doneCount/recordCount and elapsed time on a second line.
    final String message = String.format(this.activity.getString(R.string.msg_sm_003), ParaDA.defaultPrefix)
        .concat("\n" + this.activity.doneCount + "/")
        .concat(this.activity.recordCount + "    ")
        .concat(timeInfo);

    // Example: doneCount 200 and recordCount 250 give a second line of "200/250", then four spaces
    // and the time.
    this.activity.progressDialog.setMessage(message);
  }
}
