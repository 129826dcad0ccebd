/*
 * Rebuilds the export dialog's message from doneCount, total and elapsedTime(); for 200 of 450
 * records it reads the msg_jdsm_006 text, a newline, "200/450", four spaces and the elapsed time.
 */
package com.torralor.by_scan.tools;

import com.torralor.by_scan.R;

final class JdsmExportProgressUpdater implements Runnable {
    final JDSMActivity activity;

    JdsmExportProgressUpdater(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String elapsed = this.activity.elapsedTime();
        String txMes = this.activity.getString(R.string.msg_jdsm_006)
                .concat("\n" + this.activity.doneCount + "/")
                .concat(this.activity.total + "    ")
                .concat(elapsed);
        this.activity.progressDialog.setMessage(txMes);
    }
}
