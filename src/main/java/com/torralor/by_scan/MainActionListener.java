/*
 * Forwards any click to MainActivity.openSdIndexSettings, whichever view was clicked.
 */
package com.torralor.by_scan;

import android.view.View;

final class MainActionListener implements View.OnClickListener {
    final MainActivity activity;

    MainActionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openSdIndexSettings();
    }
}
