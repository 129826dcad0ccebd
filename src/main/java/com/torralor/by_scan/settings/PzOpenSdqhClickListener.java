/*
 * Opens SdqhActivity for a result with request code 1 and passes mingName under DbConfig.ywmcKey.
 * FLAG_ACTIVITY_SINGLE_TOP reuses that screen if it is already on top instead of stacking a second
 * copy.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.sd.SdqhActivity;
import com.torralor.scan.DbConfig;

final class PzOpenSdqhClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzOpenSdqhClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(SdqhActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DbConfig.ywmcKey, activity.mingName);
        activity.startActivityForResult(intent, 1);
    }
}
