/*
 * Opens the JDSM screen: builds an intent for JDSMActivity by class name through
 * ToolsActivity.newActivityIntent and starts it from the tools activity.
 */
package com.torralor.by_scan.tools;

import android.content.Intent;
import android.view.View;

final class ToolsOpenJdsmListener implements View.OnClickListener {
    final ToolsActivity activity;

    ToolsOpenJdsmListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = activity.newActivityIntent(JDSMActivity.class.getName());
        activity.startActivity(i);
    }
}
