/*
 * Runs when the delete-row dialog is confirmed. It removes the record at activity.selectedRow from
 * the database and from the list, renumbers the rows before it, and refreshes the count label and
 * the adapter.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

import java.util.Map;

final class CcsmDeleteRowListener implements DialogInterface.OnClickListener {

    final CCSMActivity activity;

    CcsmDeleteRowListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When selectedRow is past the end of the list, nothing is deleted and nothing changes.
        if (activity.selectedRow < activity.items.size()) {
            // selectedRow is the row chosen earlier; the record id is read from that row's map.
            int id = Integer.parseInt(String.valueOf(((Map) activity.items.get(activity.selectedRow)).get(DbConfig.smIdFn)));
            ScanDao.deleteRecord(activity.database, id);
            AlertUtils.showOkToast(activity.self, activity.getString(R.string.txt_delsuccess));
            activity.items.remove(activity.selectedRow);
            // Each row at an index below the removed one has its "no" value lowered by one. For
            // example, values 3,2,1 with selectedRow 1 become 3,1 after the removal and then 2,1.
            if (activity.selectedRow > 0) {
                for (int i = activity.selectedRow - 1; i >= 0; i--) {
                    int no = Integer.parseInt(String.valueOf(((Map) activity.items.get(i)).get("no")));
                    ((Map) activity.items.get(i)).put("no", String.valueOf(no - 1));
                }
            }
            activity.selectedRow = 0;
            activity.allCountText.setText(String.valueOf(activity.items.size()));
            activity.adapter.notifyDataSetChanged();
        }
    }
}
