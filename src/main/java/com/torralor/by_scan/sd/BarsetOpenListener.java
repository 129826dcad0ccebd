/*
 * Click handler for the sd management screen. It closes the activity's popup window, then opens
 * BarsetActivity and passes the current sdName under DbConfig.indexKey.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.bar.BarsetActivity;
import com.torralor.scan.DbConfig;

final class BarsetOpenListener implements View.OnClickListener{
    final SDManageActivity activity;

    BarsetOpenListener(SDManageActivity manage){
        activity =manage;
    }

    @Override
    public final void onClick(View v) {
        activity.popupWindow.dismiss();
        Intent intent= activity.newActivityIntent(BarsetActivity.class.getName());
        intent.putExtra(DbConfig.indexKey, activity.sdName);
        activity.startActivity(intent);
    }
}
