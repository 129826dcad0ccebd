/*
 * Runs when the clear-data dialog is confirmed. It deletes the stored records of the
 * ParaDA.smCcsmVal kind and shows a confirmation toast. It then empties the in-memory list, resets
 * the count label to 0 and refreshes the adapter, so the screen matches the database.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

final class CcsmClearDataListener implements DialogInterface.OnClickListener {
    final CCSMActivity activity;

    CcsmClearDataListener(CCSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScanDao.clearRecords(activity.database, ParaDA.smCcsmVal);
        AlertUtils.showOkToast(activity.self, activity.getString(R.string.msg_ccsm_010));
        activity.items.clear();
        activity.allCountText.setText("0");
        activity.adapter.notifyDataSetChanged();
    }
}
