package com.torralor.by_scan.tools;

import android.view.View;

/**
 * Save button: runs saveBarcode and ignores its result, so a failed save leaves the screen as it
 * is.
 */
final class CcsmSaveClickListener implements View.OnClickListener {
    final CCSMActivity activity;

    CcsmSaveClickListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CCSMActivity.saveBarcode(this.activity);
    }
}
