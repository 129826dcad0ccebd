/*
 * Forwards each click on its view to the SMCyshActivity supplied at construction, and the clicked
 * view itself is never read.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Every click shows the activity's previous record.
 */
final class CyshPrevClickListener implements View.OnClickListener {
  final SMCyshActivity activity;

  CyshPrevClickListener(final SMCyshActivity activity) {
    this.activity = activity;
  }

  public final void onClick(final View view) {
    this.activity.showPreviousRecord();
  }
}
