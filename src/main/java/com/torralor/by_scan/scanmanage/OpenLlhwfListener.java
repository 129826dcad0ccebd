/*
 * Opens SMLlhwfActivity from SMXzczActivity, with the static ParaDA.defaultPrefix and
 * ParaDA.outputName as the smdmcKey and ywmcKey extras.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class OpenLlhwfListener implements View.OnClickListener {
  final SMXzczActivity activity;

  OpenLlhwfListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final Intent intent = this.activity.newActivityIntent(SMLlhwfActivity.class.getName());

    // The shared static values are read on each click, so a prefix reset elsewhere shows up here
    // as an empty extra.
    intent.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
    intent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
    this.activity.startActivity(intent);
  }
}
