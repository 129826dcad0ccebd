package com.torralor.by_scan.scanmanage;

import android.view.View;

final class SgDbsmLoadClickListener implements View.OnClickListener {
    final SMSgDBSMActivity activity;

    SgDbsmLoadClickListener(SMSgDBSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The load button only calls releaseFlowView on the activity.
        activity.releaseFlowView();
    }
}
