/*
 * Passes each click through to the SMCyshActivity set at construction; the listener ignores the
 * clicked view and keeps only that reference.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Delegates each click to SMCyshActivity.saveQty.
 */
final class CyshSaveClickListener implements View.OnClickListener {
  final SMCyshActivity activity;

  CyshSaveClickListener(final SMCyshActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.saveQty();
  }
}
