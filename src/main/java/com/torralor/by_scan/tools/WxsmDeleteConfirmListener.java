/*
 * Dialog callback that removes one scanned WXSM row after the user confirms, keeping the database,
 * the list, the row numbers and the count label in step.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

/**
 * Deletes the record at selectedRow from the database and the list, then renumbers the rows in front
 * of it.
 */
final class WxsmDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WXSMActivity activity;

    WxsmDeleteConfirmListener(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // A selectedRow at or past the end of the list does nothing: no record is deleted and no
        // toast appears.
        if (activity.selectedRow < activity.items.size()) {
            // The database id is read from the row map under DbConfig.smIdFn, and the row leaves
            // the list only after the database delete has run.
            int recordId = Integer.parseInt(String.valueOf((activity.items.get(activity.selectedRow)).get(DbConfig.smIdFn)));
            ScanDao.deleteRecord(activity.database, recordId);
            AlertUtils.showOkToast(activity.self, activity.getString(R.string.txt_delsuccess));
            activity.items.remove(activity.selectedRow);
            if (activity.selectedRow > 0) {
                // Rows before the deleted one hold the higher numbers, so each drops by one: with
                // numbers 5,4,3,2,1 and selectedRow 2, removing 3 leaves 5,4,2,1, which becomes
                // 4,3,2,1.
                for (int i = activity.selectedRow - 1; i >= 0; i--) {
                    activity.items.get(i).put("no", String.valueOf(Integer.parseInt(String.valueOf(activity.items.get(i).get("no"))) - 1));
                }
            }
            // selectedRow goes back to 0 once the delete finishes.
            activity.selectedRow = 0;
            activity.countText.setText(String.valueOf(activity.items.size()));
            activity.itemAdapter.notifyDataSetChanged();
        }
    }
}
