/*
 * Opens FCSActivity with the list stored under itemKey in contentSearchers, using request code 2.
 * focusedTag is set to itemKey before the activity starts, so it already names this field when the
 * request-2 result arrives.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class ScanOpenFcsClickListener implements View.OnClickListener {
    final SMScanActivity activity;
    private final String itemKey;

    ScanOpenFcsClickListener(SMScanActivity activity, String itemKey) {
        this.activity = activity;
        this.itemKey = itemKey;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(FCSActivity.class.getName());
        intent.putStringArrayListExtra(FCSActivity.extraFcvList,
                (ArrayList<String>) activity.contentSearchers.get(itemKey));
        activity.focusedTag = itemKey;
        activity.startActivityForResult(intent, 2);
    }
}
