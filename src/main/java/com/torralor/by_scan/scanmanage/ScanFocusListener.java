/*
 * When a scan field gains focus, passes that view's tag as a string to refreshFocusButtons; losing
 * focus does nothing.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

final class ScanFocusListener implements View.OnFocusChangeListener {
    final SMScanActivity activity;

    ScanFocusListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            try {
                // A missing tag becomes the text "null". Any exception from the refresh is
                // ignored.
                String tag = String.valueOf(view.getTag());
                activity.refreshFocusButtons(tag);
            } catch (Exception e) {
            }
        }
    }
}
