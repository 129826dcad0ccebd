package com.torralor.by_scan.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Opens the device's note-taking app (记事本) by intent; the app has no notepad screen of its own.
 */
final class ToolsOpenJsbListener implements View.OnClickListener {
    final ToolsActivity activity;

    ToolsOpenJsbListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intentjsb = new Intent(Intent.ACTION_CREATE_NOTE);
        try {
            activity.startActivity(intentjsb);
        } catch (ActivityNotFoundException e) {
            // no note-taking app on this device
        }
    }
}
