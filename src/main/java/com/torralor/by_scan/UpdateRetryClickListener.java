/*
 * Retry button of the failed-download dialog. It restarts the download through the updater of the
 * UpdateScanActivity held by the parent listener.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class UpdateRetryClickListener implements DialogInterface.OnClickListener {
    final UpdateScanListener parent;

    UpdateRetryClickListener(UpdateScanListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.owner.updater.startDownload();
    }
}
