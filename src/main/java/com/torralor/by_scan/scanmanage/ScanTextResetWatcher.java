/*
 * Clears SMScanActivity.filledFromResult on any change to the watched text. All three callbacks
 * set it to false, including for text set in code, so the activity has to set the flag true only
 * after changing the text.
 */
package com.torralor.by_scan.scanmanage;

import android.text.Editable;
import android.text.TextWatcher;

final class ScanTextResetWatcher implements TextWatcher {
    final SMScanActivity activity;

    ScanTextResetWatcher(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.filledFromResult = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.filledFromResult = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.filledFromResult = false;
    }
}
