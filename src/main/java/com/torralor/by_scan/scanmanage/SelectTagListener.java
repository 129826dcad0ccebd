/*
 * Reads an integer index from the clicked view's tag, stores it in SMActivity.selectedIndex and
 * passes it to syncRecord.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

final class SelectTagListener implements View.OnClickListener {
  final SMActivity activity;

  SelectTagListener(final SMActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final String temp = String.valueOf(v.getTag());
    // A null or non-numeric tag makes parseInt throw NumberFormatException.
    final int index = Integer.parseInt(temp);

    this.activity.selectedIndex = index;
    this.activity.syncRecord(this.activity.selectedIndex);
  }
}
