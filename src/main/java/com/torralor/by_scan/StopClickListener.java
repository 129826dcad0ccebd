/*
 * Cancel button of the download progress dialog. It reaches the updater through
 * ProgressDialogListener, UpdateScanListener and UpdateScanActivity, then calls cancelDownload.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class StopClickListener implements DialogInterface.OnClickListener {
    final ProgressDialogListener owner;

    StopClickListener(ProgressDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.owner.updater.cancelDownload();
    }
}
