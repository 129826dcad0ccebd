/*
 * Starts SMXzywActivity from SMActivity with no extras. SMActivity is not finished and stays
 * beneath it.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

final class OpenXzywListener implements View.OnClickListener {
  final SMActivity activity;

  OpenXzywListener(final SMActivity activity) {
    this.activity = activity;
  }

  public final void onClick(final View v) {
    final Intent intent = this.activity.newActivityIntent(SMXzywActivity.class.getName());

    this.activity.startActivity(intent);
  }
}
