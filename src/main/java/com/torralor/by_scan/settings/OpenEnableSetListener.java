/*
 * Opens YWEnableSetActivity through the activity's newActivityIntent helper, using the target
 * class name. No extras are added, unlike the row tap in ItemTagClickListener.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

final class OpenEnableSetListener implements View.OnClickListener {
    final SzXzywActivity activity;

    OpenEnableSetListener(SzXzywActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = activity.newActivityIntent(YWEnableSetActivity.class.getName());
        activity.startActivity(intent);
    }
}
