/*
 * Opens the JDSM screen: builds an intent for JDSMActivity by class name through
 * ToolsActivity.newActivityIntent and starts it, exactly as ToolsOpenJdsmListener does.
 */
package com.torralor.by_scan.tools;

import android.content.Intent;
import android.view.View;

final class ToolsOpenJdsmButtonListener implements View.OnClickListener {
    final ToolsActivity activity;

    ToolsOpenJdsmButtonListener(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent i = activity.newActivityIntent(JDSMActivity.class.getName());
        activity.startActivity(i);
    }
}
