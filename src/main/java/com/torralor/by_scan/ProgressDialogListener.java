/*
 * Confirm handler of the update offer. It builds a horizontal ProgressDialog, stores it in
 * UpdateScanActivity.progress, where UpdateScanListener later updates and dismisses it, and then
 * starts the download.
 */
package com.torralor.by_scan;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ProgressDialogListener implements DialogInterface.OnClickListener {
    final UpdateScanListener owner;
    private final CharSequence message;

    ProgressDialogListener(UpdateScanListener owner, CharSequence message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 创建下载进度对话框
        owner.owner.progress = new ProgressDialog(owner.owner.self);
        owner.owner.progress.setIcon(R.drawable.launcher);
        owner.owner.progress.setCancelable(true);
        owner.owner.progress.setCanceledOnTouchOutside(false);
        owner.owner.progress.setTitle(R.string.msg_basetab_003);
        // message is the latest version text passed in from onVersionChecked.
        owner.owner.progress.setMessage(String.format(owner.owner.getString(R.string.msg_basetab_005), message));
        owner.owner.progress.setIndeterminate(false);
        owner.owner.progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A max of 100 matches the percent values that onProgress sets.
        owner.owner.progress.setMax(100);
        owner.owner.progress.setProgress(0);
        owner.owner.progress.setButton(ProgressDialog.BUTTON_NEGATIVE, owner.owner.getString(R.string.txt_qx),
                new StopClickListener(this));
        // The dialog is shown before the download starts, because onProgress and
        // onDownloadComplete only touch it while isShowing is true.
        owner.owner.progress.show();
        // 开始下载
        owner.owner.updater.startDownload();
    }
}
