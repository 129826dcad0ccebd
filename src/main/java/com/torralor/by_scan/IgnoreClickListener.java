/*
 * Dialog click handler that does nothing; it stores the UpdateScanListener that created it but
 * never reads it.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    final UpdateScanListener parent;

    IgnoreClickListener(UpdateScanListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
