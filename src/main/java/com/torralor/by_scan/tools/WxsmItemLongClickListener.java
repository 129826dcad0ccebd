/*
 * Handles a long press on a list item by sending msgConfirmDelete for the pressed row.
 */
package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class WxsmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WXSMActivity activity;

    WxsmItemLongClickListener(WXSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // The position is shifted down by one. Position 0 gives -1 and sends nothing, while
        // position 3 selects row 2.
        activity.selectedRow = position - 1;
        if (activity.selectedRow >= 0) {
            Message message = new Message();
            message.what = activity.msgConfirmDelete;
            activity.messageHandler.sendMessage(message);
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
