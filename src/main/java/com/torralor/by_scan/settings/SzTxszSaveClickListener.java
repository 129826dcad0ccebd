/*
 * Saves on click by calling the static SzTxszActivity.saveSettings with the stored activity. The
 * clicked view is not used.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class SzTxszSaveClickListener implements View.OnClickListener {
    final SzTxszActivity activity;

    SzTxszSaveClickListener(SzTxszActivity szTxszActivity) {
        this.activity = szTxszActivity;
    }

    @Override
    public final void onClick(View view) {
        SzTxszActivity.saveSettings(this.activity);
    }
}
