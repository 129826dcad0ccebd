package com.torralor.by_scan;

import com.torralor.scan.ParaDA;

final class ScanMessageUpdater implements Runnable {
    final HomeActivity activity;

    ScanMessageUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String elapsed = activity.elapsedTime();
        // Text is header, newline, doneCount "/" recordCount, four spaces, then elapsed. For
        // example, 40 of 120 gives "40/120    " before the time.
        String message = String.format(activity.getString(R.string.msg_home_005), ParaDA.defaultPrefix)
                .concat("\n" + activity.doneCount + "/")
                .concat((new StringBuilder(String.valueOf(activity.recordCount))).append("    ").toString())
                .concat(elapsed);

        activity.progressDialog.setMessage(message);
    }
}
