/*
 * Forwards a view click to the settings activity held from construction; the listener keeps no
 * other state.
 */
package com.torralor.by_scan.settings;

import android.view.View;

/**
 * Each click calls saveUserName on the activity.
 */
final class SaveUserClickListener implements View.OnClickListener {
    final SzTyszActivity activity;

    SaveUserClickListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveUserName();
    }
}
