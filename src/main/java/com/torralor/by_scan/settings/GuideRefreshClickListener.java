/*
 * Reloads the guide page by calling the activity's pageOpen each time the bound view is clicked.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class GuideRefreshClickListener implements View.OnClickListener {
    final GuideSQMActivity activity;

    GuideRefreshClickListener(GuideSQMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageOpen();
    }
}
