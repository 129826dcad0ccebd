/*
 * Forwards any click to SMSgActivity.submit, with no checks of its own.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

final class SgSaveClickListener implements View.OnClickListener {
    final SMSgActivity activity;

    SgSaveClickListener(SMSgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
