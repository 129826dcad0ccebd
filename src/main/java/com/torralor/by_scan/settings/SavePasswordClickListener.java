/*
 * Click handler that ignores the clicked view and hands control to the settings activity it was
 * created with.
 */
package com.torralor.by_scan.settings;

import android.view.View;

/**
 * Each click calls savePassword on the activity.
 */
final class SavePasswordClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so every click goes to this one activity.
     */
    final SzTyszActivity activity;

    SavePasswordClickListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.savePassword();
    }
}
