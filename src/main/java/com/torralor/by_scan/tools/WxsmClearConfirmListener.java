/*
 * Runs when the user confirms clearing WXSM records: deletes the stored records of the WXSM scan
 * type through ScanDao and shows a success toast, then empties the in-memory list, sets the count
 * label to 0 and refreshes the adapter, so the screen matches the database.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

final class WxsmClearConfirmListener implements DialogInterface.OnClickListener {
    final WXSMActivity activity;

    WxsmClearConfirmListener(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ScanDao.clearRecords(activity.database, ParaDA.smWxsmVal);
        AlertUtils.showOkToast(activity.self, activity.getString(R.string.msg_wxsm_010));
        activity.items.clear();
        activity.countText.setText("0");
        activity.itemAdapter.notifyDataSetChanged();
    }
}
