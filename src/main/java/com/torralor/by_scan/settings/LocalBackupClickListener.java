/*
 * Click handler that ignores the clicked view and hands control to the settings activity it was
 * created with.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class LocalBackupClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click goes to this one activity.
     */
    final SzTyszActivity activity;

    LocalBackupClickListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Each click calls startLocalBackup on the activity.
        activity.startLocalBackup();
    }
}
