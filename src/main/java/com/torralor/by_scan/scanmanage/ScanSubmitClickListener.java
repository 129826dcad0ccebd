/*
 * Submits the current scan record. Only when submitRecord succeeds, barRepeated is set and
 * lastEntered is non-empty does it refresh history with that entry, and it then plays alert 2 if
 * ParaDA.qtyLjFlag is set.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;

final class ScanSubmitClickListener implements View.OnClickListener {
    final SMScanActivity activity;

    ScanSubmitClickListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.submitRecord()) {
            if (activity.barRepeated && activity.lastEntered.length() > 0) {
                activity.refreshHistory(activity.lastEntered);
                if (ParaDA.qtyLjFlag) {
                    AlertUtils.playAlert2(activity.self);
                }
            }
        }
    }
}
