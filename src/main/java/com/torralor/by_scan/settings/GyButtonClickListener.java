/*
 * Forwards a button click to the activity's openSettingPage, passing the clicked view's id so the
 * activity can pick the page.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class GyButtonClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyButtonClickListener(GYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int cmd = v.getId();
        activity.openSettingPage(cmd);
    }
}
