package com.torralor.by_scan.settings;

import android.view.View;

final class SzTxszFirstClickListener implements View.OnClickListener {
    final SzTxszActivity activity;

    SzTxszFirstClickListener(SzTxszActivity szTxszActivity) {
        this.activity = szTxszActivity;
    }

    @Override
    public final void onClick(View view) {
        // Works through a static helper that takes the activity as its argument.
        SzTxszActivity.saveSettings(this.activity);
    }
}
