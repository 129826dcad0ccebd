/*
 * Opens SMScanActivity from SMXzczActivity, passing the current static ParaDA.defaultPrefix and
 * ParaDA.outputName as the smdmcKey and ywmcKey extras.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class OpenScanListener implements View.OnClickListener {
  final SMXzczActivity activity;

  OpenScanListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = this.activity.newActivityIntent(SMScanActivity.class.getName());

    // The values are read on each click rather than stored in the listener, so they reflect the
    // shared state at that moment.
    intent.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
    intent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
    this.activity.startActivity(intent);
  }
}
