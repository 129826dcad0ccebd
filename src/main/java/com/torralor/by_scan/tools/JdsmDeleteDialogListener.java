/*
 * Deletes the row picked by the long press (selectedRow) from the database and from the in-memory
 * list, renumbers the rows before it, then refreshes the count label and adapter.
 */
package com.torralor.by_scan.tools;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ScanDao;
import com.torralor.utils.AlertUtils;

import java.util.Map;

final class JdsmDeleteDialogListener implements DialogInterface.OnClickListener {
    final JDSMActivity activity;

    JdsmDeleteDialogListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An index at or past the end of the list makes the click do nothing.
        if (this.activity.selectedRow < this.activity.items.size()) {
            Map map = (Map) this.activity.items.get(this.activity.selectedRow);
            // The value under smIdFn is parsed as the key of the record to delete.
            int _ufn = Integer.parseInt(String.valueOf(map.get(DbConfig.smIdFn)));
            // The database delete comes after the id parse, so if parsing throws, neither the
            // table nor the list is changed.
            ScanDao.deleteRecord(this.activity.database, _ufn);
            AlertUtils.showOkToast(this.activity.self, this.activity.getString(R.string.txt_delsuccess));
            this.activity.items.remove(this.activity.selectedRow);
            // Each row before the removed one has its "no" value lowered by one, while later rows
            // keep theirs: with numbers 3, 2, 1 and index 1 deleted, index 0 goes from 3 to 2,
            // leaving 2, 1.
            if (this.activity.selectedRow > 0) {
                for (int ii = this.activity.selectedRow - 1; ii >= 0; ii--) {
                    map = (Map) this.activity.items.get(ii);
                    Object orderStr = map.get("no");
                    int fn1 = Integer.parseInt(String.valueOf(orderStr)) - 1;
                    orderStr = String.valueOf(fn1);
                    map.put("no", orderStr);
                }
            }
            // selectedRow goes back to 0 once the delete has been applied.
            this.activity.selectedRow = 0;
            // The label shows the list size after removal, which is 2 in that example.
            this.activity.allCountText.setText(String.valueOf(this.activity.items.size()));
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
