package com.torralor.by_scan.scanmanage;

import android.view.View;

final class SgDbsmSaveClickListener implements View.OnClickListener {
    final SMSgDBSMActivity activity;

    SgDbsmSaveClickListener(SMSgDBSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The save button only calls submit on the activity.
        activity.submit();
    }
}
