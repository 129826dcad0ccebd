package com.torralor.by_scan;

import android.content.DialogInterface;

/**
 * Dismiss-only button. The dialog closes and nothing else happens.
 */
final class NoopClickListener implements DialogInterface.OnClickListener {
    final HostDialogCallback parent;

    NoopClickListener(HostDialogCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
