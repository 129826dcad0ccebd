package com.torralor.by_scan.tools;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

final class JdsmItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final JDSMActivity activity;

    JdsmItemLongClickListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int index, long id) {
        // Stores the row position minus one. For example, position 3 stores 2, and position 0
        // stores -1.
        activity.selectedRow = index - 1;
        // Only a result of zero or more posts message 4. A long press at position 0 still leaves
        // -1 in selectedRow.
        if (activity.selectedRow >= 0) {
            Message msg = new Message();
            msg.what = activity.msgConfirmDelete;
            activity.uiHandler.sendMessage(msg);
        }
        // Reports the long click as not consumed.
        return false;
    }
}
