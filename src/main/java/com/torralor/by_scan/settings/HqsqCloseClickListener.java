/*
 * Closes the activity by calling finish when the bound view is clicked; nothing is saved first.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class HqsqCloseClickListener implements View.OnClickListener {
    final HqsqActivity activity;

    HqsqCloseClickListener(HqsqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
