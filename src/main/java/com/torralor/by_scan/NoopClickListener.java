/*
 * Empty click handler, passed as the second button of the retry dialog UpdateScanListener shows
 * after a failed download.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class NoopClickListener implements DialogInterface.OnClickListener {
    final UpdateScanListener parent;

    NoopClickListener(UpdateScanListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
