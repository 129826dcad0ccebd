/*
 * Starts XFDefineActivity with the current mingName under DbConfig.ywmcKey, so that screen
 * receives the same name; no result is expected.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

final class PzOpenXFDefineClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzOpenXFDefineClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(XFDefineActivity.class.getName());
        intent.putExtra(DbConfig.ywmcKey, activity.mingName);
        activity.startActivity(intent);
    }
}
