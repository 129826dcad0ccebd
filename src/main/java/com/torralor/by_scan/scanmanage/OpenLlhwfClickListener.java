/*
 * Opens SMLlhwfActivity from the scan screen, passing ParaDA.defaultPrefix under smdmcKey and
 * ParaDA.outputName under ywmcKey. It uses startActivity, so no result comes back to
 * SMScanActivity.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class OpenLlhwfClickListener implements View.OnClickListener {
    final SMScanActivity activity;

    OpenLlhwfClickListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(SMLlhwfActivity.class.getName());
        intent.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
        intent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
        activity.startActivity(intent);
    }
}
