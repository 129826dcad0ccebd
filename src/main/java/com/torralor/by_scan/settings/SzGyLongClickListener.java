/*
 * Opens the system info screen on a long press, and returns true so the press counts as consumed.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class SzGyLongClickListener implements View.OnLongClickListener {
    final SzGyActivity activity;

    SzGyLongClickListener(SzGyActivity szGyActivity) {
        this.activity = szGyActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.openSysInfo();
        return true;
    }
}
