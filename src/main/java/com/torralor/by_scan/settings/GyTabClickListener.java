/*
 * Sends a tab click to openSettingPage with the clicked view's id, so each tab id opens its own
 * page.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class GyTabClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyTabClickListener(GYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int cmd = v.getId();
        activity.openSettingPage(cmd);
    }
}
