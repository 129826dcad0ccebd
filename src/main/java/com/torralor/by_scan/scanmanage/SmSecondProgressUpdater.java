/*
 * Builds the same progress message layout as SmProgressUpdater, but its header is the msg_sm_006
 * string formatted with ParaDA.defaultPrefix.
 */
package com.torralor.by_scan.scanmanage;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

final class SmSecondProgressUpdater implements Runnable {
  final SMActivity activity;

  SmSecondProgressUpdater(final SMActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    final String timeInfo = this.activity.elapsedTime();
    // The total shown after the slash is recordCount.
    final String message = String.format(this.activity.getString(R.string.msg_sm_006), ParaDA.defaultPrefix)
        .concat("\n" + this.activity.doneCount + "/")
        .concat(this.activity.recordCount + "    ")
        .concat(timeInfo);

    // Only the message text is set; the bar's progress and maximum are left as they are.
    this.activity.progressDialog.setMessage(message);
  }
}
