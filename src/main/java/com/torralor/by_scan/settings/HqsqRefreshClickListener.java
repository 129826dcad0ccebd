/*
 * Calls the activity's refreshSNInfo on each click to reload what that screen shows.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class HqsqRefreshClickListener implements View.OnClickListener {
    final HqsqActivity activity;

    HqsqRefreshClickListener(HqsqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshSNInfo();
    }
}
