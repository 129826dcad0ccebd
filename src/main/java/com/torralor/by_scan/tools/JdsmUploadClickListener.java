package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Forwards this click to JDSMActivity.startUpload with no work of its own.
 */
final class JdsmUploadClickListener implements View.OnClickListener {
    final JDSMActivity activity;

    JdsmUploadClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startUpload();
    }
}
