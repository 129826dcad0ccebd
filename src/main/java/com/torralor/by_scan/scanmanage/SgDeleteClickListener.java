package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * The delete button holds no state and only calls confirmDelete() on the activity.
 */
final class SgDeleteClickListener implements View.OnClickListener {
    final SMSgActivity activity;

    SgDeleteClickListener(SMSgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDelete();
    }
}
