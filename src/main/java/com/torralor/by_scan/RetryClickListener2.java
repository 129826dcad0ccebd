package com.torralor.by_scan;

import android.content.DialogInterface;

/**
 * Retry button of the failed-download dialog. It asks the updater to start the download again.
 */
final class RetryClickListener2 implements DialogInterface.OnClickListener {
    final HostDialogCallback parent;

    RetryClickListener2(HostDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.owner.updater.startDownload();
    }
}
