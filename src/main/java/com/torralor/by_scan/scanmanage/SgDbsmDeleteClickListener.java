package com.torralor.by_scan.scanmanage;

import android.view.View;

final class SgDbsmDeleteClickListener implements View.OnClickListener {
    final SMSgDBSMActivity activity;

    SgDbsmDeleteClickListener(SMSgDBSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The delete button only calls confirmDelete on the activity.
        activity.confirmDelete();
    }
}
