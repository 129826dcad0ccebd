/*
 * Records which list row was long-pressed and, for a data row, asks the UI handler to confirm
 * deleting it by sending msgConfirmDelete.
 */
package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class CcsmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CCSMActivity activity;

    CcsmItemLongClickListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted down by one, so position 0 gives -1 and sends no
        // message, while position 3 selects item 2.
        this.activity.selectedRow = position - 1;
        if (this.activity.selectedRow >= 0) {
            Message message = new Message();
            message.what = this.activity.msgConfirmDelete;
            this.activity.uiHandler.sendMessage(message);
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }
}
