/*
 * Starts LLDefineActivity with the activity's current mingName passed under DbConfig.ywmcKey, so
 * that screen gets the same name; no result is expected.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

final class PzOpenLLDefineClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzOpenLLDefineClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(LLDefineActivity.class.getName());
        intent.putExtra(DbConfig.ywmcKey, activity.mingName);
        activity.startActivity(intent);
    }
}
