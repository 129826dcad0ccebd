/*
 * Reads the file name at the tapped position of the server backup list, passes it to startRestore,
 * and only then dismisses listDialog.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class RestoreFileItemListener implements AdapterView.OnItemClickListener {
    final SzTyszActivity activity;

    RestoreFileItemListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {

        // 获取被选中的文件名，并触发业务处理
        Adapter adapter = parent.getAdapter();
        // The adapter items must be Strings, or this cast throws ClassCastException.
        String fileName = (String) adapter.getItem(position);

        // The restore task starts before listDialog is dismissed.
        activity.startRestore(fileName);

        activity.listDialog.dismiss();
    }
}
