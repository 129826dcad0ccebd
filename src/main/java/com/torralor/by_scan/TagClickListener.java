package com.torralor.by_scan;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
    final HomeActivity activity;

    TagClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The view tag must be a decimal integer string, or parseInt throws. The value is stored
        // in selectedSmd before use.
        activity.selectedSmd = Integer.parseInt(String.valueOf(v.getTag()));
        activity.openSmdItem(activity.selectedSmd);
    }
}
