/*
 * On a dialog click, posts a new CountdownTask, built from this listener and the stored index, to
 * SMCyshActivity's handler, so the task runs later on that handler's thread.
 */
package com.torralor.by_scan.scanmanage;

import android.content.DialogInterface;

final class ConfirmPostListener implements DialogInterface.OnClickListener {
  final SMCyshActivity activity;
  /**
   * Not read here; it is handed unchanged to CountdownTask.
   */
  private final int index;

  ConfirmPostListener(final SMCyshActivity activity, final int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    this.activity.handler.post(new CountdownTask(this, this.index));
  }
}
