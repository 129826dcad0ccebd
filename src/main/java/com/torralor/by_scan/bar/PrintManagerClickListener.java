/*
 * Opens PrintmanagerActivity for BarsetActivity's current code. The code is passed under
 * DbConfig.indexKey, and PrintmanagerActivity stores the chosen printer against that key.
 */
package com.torralor.by_scan.bar;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

/**
 * 选择打印机
 *
 */
final class PrintManagerClickListener implements android.view.View.OnClickListener {
    PrintManagerClickListener(BarsetActivity tf)
    {
        this.activity = tf;
    }

    public final void onClick(View view)
    {
        Intent itm = this.activity.newActivityIntent(com.torralor.by_scan.bar.PrintmanagerActivity.class.getName());
        itm.putExtra(DbConfig.indexKey, this.activity.code);
        this.activity.startActivity(itm);
    }
    final BarsetActivity activity;
}
