/*
 * Dialog cancel handler that does nothing; the owner reference is stored but never used.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class NoopCancelListener implements DialogInterface.OnCancelListener {
    final UpdateScanListener owner;

    NoopCancelListener(UpdateScanListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
