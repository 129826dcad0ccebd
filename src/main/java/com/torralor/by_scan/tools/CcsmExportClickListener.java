package com.torralor.by_scan.tools;

import android.view.View;

final class CcsmExportClickListener implements View.OnClickListener {
    final CCSMActivity activity;

    CcsmExportClickListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates directly to startExport; this listener keeps no state of its own.
        this.activity.startExport();
    }
}
