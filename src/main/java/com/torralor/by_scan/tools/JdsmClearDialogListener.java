/*
 * On confirmation, clears the stored records of the JDSM scan type, shows a toast, empties the
 * in-memory list, sets the count label to 0 and refreshes the adapter; which is not checked, so
 * any button wired to this listener does this.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

final class JdsmClearDialogListener implements DialogInterface.OnClickListener {
    final JDSMActivity activity;

    JdsmClearDialogListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScanDao.clearRecords(this.activity.database, ParaDA.smJdsmVal);
        AlertUtils.showOkToast(this.activity.self, this.activity.getString(R.string.msg_jdsm_010));
        this.activity.items.clear();
        this.activity.allCountText.setText("0");
        this.activity.adapter.notifyDataSetChanged();
    }
}
