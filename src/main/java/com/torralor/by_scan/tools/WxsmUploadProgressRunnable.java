package com.torralor.by_scan.tools;

import com.torralor.by_scan.R;

/**
 * Posted from the upload worker so the dialog text changes on the handler's thread.
 */
final class WxsmUploadProgressRunnable implements Runnable {
    final WXSMActivity activity;

    WxsmUploadProgressRunnable(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String timeInfo = activity.elapsedTime();
        // The message is text, newline, sent/total, four spaces, then elapsed time. For example,
        // "…\n100/350    " plus the time.
        String message = activity.getString(R.string.msg_wxsm_007).concat("\n" + activity.doneCount + "/").concat(new StringBuilder(String.valueOf(activity.itemCount)).append("    ").toString()).concat(timeInfo);
        activity.progressDialog.setMessage(message);
    }
}
