/*
 * Forwards an item click to openSettingPage with the clicked view's id, which the activity uses to
 * choose the page.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class GyItemClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyItemClickListener(GYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int cmd = v.getId();
        activity.openSettingPage(cmd);
    }
}
