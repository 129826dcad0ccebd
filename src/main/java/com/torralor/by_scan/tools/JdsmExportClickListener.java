package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Forwards this click to JDSMActivity.startExport with no work of its own.
 */
final class JdsmExportClickListener implements View.OnClickListener {
    final JDSMActivity activity;

    JdsmExportClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startExport();
    }
}
