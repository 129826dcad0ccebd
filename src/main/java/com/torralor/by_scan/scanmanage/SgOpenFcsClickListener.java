/*
 * Opens FCSActivity with the list stored under itemKey in searchableKeys, using request code 2.
 * pendingKey is set to itemKey before the activity starts, so it already names this field when the
 * request-2 result arrives.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class SgOpenFcsClickListener implements View.OnClickListener {
    final SMSgActivity activity;
    private final String itemKey;

    SgOpenFcsClickListener(SMSgActivity activity, String itemKey) {
        this.activity = activity;
        this.itemKey = itemKey;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(FCSActivity.class.getName());
        intent.putStringArrayListExtra(FCSActivity.extraFcvList,
                (ArrayList<String>) activity.searchableKeys.get(itemKey));
        activity.pendingKey = itemKey;
        activity.startActivityForResult(intent, 2);
    }
}
