package com.torralor.by_scan.tools;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

/**
 * Opens the device's calculator with the same explicit intent as HomeActivity's calculator tool.
 */
final class ToolsOpenJsqListener implements View.OnClickListener {
    final ToolsActivity activity;

    ToolsOpenJsqListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intentjsq = new Intent();
        intentjsq.setClassName("com.android.calculator2", "com.android.calculator2.Calculator");
        try {
            activity.startActivity(intentjsq);
        } catch (ActivityNotFoundException e) {
            // No stock calculator on this device; nothing to open.
        }
    }
}
