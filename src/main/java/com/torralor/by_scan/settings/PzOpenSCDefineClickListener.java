/*
 * Starts SCDefineActivity and passes mingName under DbConfig.ywmcKey, so the opened screen works
 * with the same name; it returns no result.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

final class PzOpenSCDefineClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzOpenSCDefineClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(SCDefineActivity.class.getName());
        intent.putExtra(DbConfig.ywmcKey, activity.mingName);
        activity.startActivity(intent);
    }
}
