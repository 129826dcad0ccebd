/*
 * Receives the confirmation dialog's click without checking which button was pressed, and starts
 * listServerBackups on the activity.
 */
package com.torralor.by_scan.settings;

import android.content.DialogInterface;

final class RestoreDialogListener implements DialogInterface.OnClickListener {
    final RestoreClickListener outer;

    RestoreDialogListener(RestoreClickListener parent){
        outer = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 点击确认，才真正执行
        outer.activity.listServerBackups();
    }
}
