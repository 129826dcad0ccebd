package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Save button: runs saveBarcode and ignores its result, so a failed save leaves the screen as it
 * is.
 */
final class JdsmSaveClickListener implements View.OnClickListener {
    final JDSMActivity activity;

    JdsmSaveClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        JDSMActivity.saveBarcode(this.activity);
    }
}
