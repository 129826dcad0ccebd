package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Delegates each click to SMCyshActivity.saveQty.
 */
final class OpenCyshMenuListener implements View.OnClickListener {
  final SMCyshActivity activity;

  OpenCyshMenuListener(final SMCyshActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.saveQty();
  }
}
