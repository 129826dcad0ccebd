/*
 * Runs when a delete is confirmed in SMSgDBSMActivity's dialog. It passes the activity's mode to
 * DBScanDA.deleteById, shows a toast, sets resultDeleted for the caller and finishes the activity.
 * The pressed button index is not checked.
 */
package com.torralor.by_scan.scanmanage;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;

final class SgDbsmConfirmClickListener implements DialogInterface.OnClickListener {
    final SMSgDBSMActivity activity;

    SgDbsmConfirmClickListener(SMSgDBSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DBScanDA.deleteById(activity.database, activity.mode);
        AlertUtils.showToastRes(activity, R.string.msg_smsg_003);
        activity.setResult(DbConfig.resultDeleted);
        activity.finish();
    }
}
