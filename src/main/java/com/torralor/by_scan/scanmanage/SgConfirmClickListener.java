/*
 * Runs when a delete is confirmed in SMSgActivity's dialog. It removes the record with
 * ScanDA.deleteGsjl, using the activity's mode and ParaDA.defaultPrefix, shows a toast, returns
 * resultDeleted and finishes.
 */
package com.torralor.by_scan.scanmanage;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;

final class SgConfirmClickListener implements DialogInterface.OnClickListener {
    final SMSgActivity activity;

    SgConfirmClickListener(SMSgActivity activity) {
        this.activity = activity;
    }

    /**
     * which is not checked, so every button this listener is attached to performs the delete.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ScanDA.deleteGsjl(activity.database, activity.mode, ParaDA.defaultPrefix);
        AlertUtils.showToastRes(activity, R.string.msg_smsg_003);
        activity.setResult(DbConfig.resultDeleted);
        activity.finish();
    }
}
