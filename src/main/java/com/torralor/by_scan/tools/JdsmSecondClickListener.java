package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Forwards this click to JDSMActivity.startUpload with no work of its own.
 */
final class JdsmSecondClickListener implements View.OnClickListener {
    final JDSMActivity activity;

    JdsmSecondClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startUpload();
    }
}
