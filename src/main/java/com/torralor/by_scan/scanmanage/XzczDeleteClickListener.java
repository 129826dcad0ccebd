package com.torralor.by_scan.scanmanage;

import android.os.Message;
import android.view.View;

/**
 * Each click sends a message with what = msgConfirmDelete to the activity's handler.
 */
final class XzczDeleteClickListener implements View.OnClickListener {
  final SMXzczActivity activity;

  XzczDeleteClickListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    final Message msg = new Message();

    msg.what = this.activity.msgConfirmDelete;
    this.activity.handler.sendMessage(msg);
  }
}
