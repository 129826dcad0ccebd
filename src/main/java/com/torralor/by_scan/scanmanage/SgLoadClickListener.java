package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * The load button holds no state and only calls load() on the activity.
 */
final class SgLoadClickListener implements View.OnClickListener {
    final SMSgActivity activity;

    SgLoadClickListener(SMSgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmCancel();
    }
}
