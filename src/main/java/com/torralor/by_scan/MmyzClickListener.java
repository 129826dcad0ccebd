package com.torralor.by_scan;

import android.view.View;

/**
 * Forwards the click to MmyzActivity.checkPassword. It has no logic of its own.
 */
final class MmyzClickListener implements View.OnClickListener {
    final MmyzActivity activity;

    MmyzClickListener(MmyzActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.checkPassword();
    }
}
