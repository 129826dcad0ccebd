/*
 * Hands each click to the SMCyshActivity fixed at construction; which view was clicked makes no
 * difference to the call made.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Delegates every click to the activity's showNextRecord.
 */
final class CyshNextClickListener implements View.OnClickListener {
  final SMCyshActivity activity;

  CyshNextClickListener(final SMCyshActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.showNextRecord();
  }
}
