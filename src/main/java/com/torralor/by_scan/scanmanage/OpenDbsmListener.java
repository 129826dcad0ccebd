/*
 * Opens SMDbsmActivity from SMXzczActivity, passing the static ParaDA.defaultPrefix and
 * ParaDA.outputName as the smdmcKey and ywmcKey extras.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class OpenDbsmListener implements View.OnClickListener {
  final SMXzczActivity activity;

  OpenDbsmListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = this.activity.newActivityIntent(SMDbsmActivity.class.getName());

    // The static fields are read at click time, not when the listener is built, so any change made
    // in between is picked up.
    intent.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
    intent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
    this.activity.startActivity(intent);
  }
}
