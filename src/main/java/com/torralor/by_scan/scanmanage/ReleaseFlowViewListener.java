package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Every click releases the activity's flow view.
 */
final class ReleaseFlowViewListener implements View.OnClickListener {
  final SMCyshActivity activity;

  ReleaseFlowViewListener(final SMCyshActivity activity) {
    this.activity = activity;
  }

  public final void onClick(final View view) {
    this.activity.releaseFlowView();
  }
}
