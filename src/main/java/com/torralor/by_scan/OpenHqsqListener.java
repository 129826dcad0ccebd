/*
 * Starts HqsqActivity from MainActivity with request code 1. FLAG_ACTIVITY_SINGLE_TOP reuses an
 * instance already on top of the stack instead of creating another one.
 */
package com.torralor.by_scan;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.settings.HqsqActivity;

final class OpenHqsqListener implements View.OnClickListener {
    final MainActivity activity;

    OpenHqsqListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent();
        intent.setClassName(activity, HqsqActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 1);
    }
}
