/*
 * Asks for confirmation before a local restore. The file listing starts only when the dialog calls
 * LocalRestoreDialogListener.
 */
package com.torralor.by_scan.settings;

import android.view.View;

import com.torralor.utils.AlertUtils;

final class LocalRestoreClickListener implements View.OnClickListener {
    final SzTyszActivity activity;

    LocalRestoreClickListener(SzTyszActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 先弹窗确认
        AlertUtils.showSettingsDialog(activity.self, new LocalRestoreDialogListener(this));
    }
}
