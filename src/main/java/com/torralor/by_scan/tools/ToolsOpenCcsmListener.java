/*
 * Opens the CCSM screen: builds an intent for CCSMActivity by class name through
 * ToolsActivity.newActivityIntent and starts it from the tools activity.
 */
package com.torralor.by_scan.tools;

import android.content.Intent;
import android.view.View;

final class ToolsOpenCcsmListener implements View.OnClickListener {
    final ToolsActivity activity;

    ToolsOpenCcsmListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = activity.newActivityIntent(CCSMActivity.class.getName());
        activity.startActivity(i);
    }
}
