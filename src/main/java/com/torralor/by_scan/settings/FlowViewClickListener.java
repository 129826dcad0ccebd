package com.torralor.by_scan.settings;

import android.view.View;

final class FlowViewClickListener implements View.OnClickListener {
    final SzTyszActivity activity;

    FlowViewClickListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click calls startBackup on the activity.
        activity.startBackup();
    }
}
