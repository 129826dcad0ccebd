package com.torralor.by_scan.tools;

import android.view.View;

final class CcsmUploadClickListener implements View.OnClickListener {
    final CCSMActivity activity;

    CcsmUploadClickListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Delegates directly to startUpload; this click does nothing else.
        this.activity.startUpload();
    }
}
