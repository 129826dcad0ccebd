/*
 * Click handler that ignores which view was clicked and hands control to the scan-management
 * activity it was created with.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * Delegates every click to the activity's startUpload.
 */
final class XzczUploadClickListener implements View.OnClickListener {
  /**
   * Fixed at construction, so every click goes to this one activity.
   */
  final SMXzczActivity activity;

  XzczUploadClickListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    this.activity.startUpload();
  }
}
