/*
 * Opens BarsetActivity with the current ParaDA.outputTitle under DbConfig.indexKey. The value is
 * read at click time, so it follows the latest title choice.
 */
package com.torralor.by_scan.bar;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class OpenBarsetClickListener implements View.OnClickListener {

    final PrintActivity activity;

    OpenBarsetClickListener(PrintActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = this.activity.newActivityIntent(BarsetActivity.class.getName());
        intent.putExtra(DbConfig.indexKey, ParaDA.outputTitle);
        this.activity.startActivity(intent);
    }

}
