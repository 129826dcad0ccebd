package com.torralor.by_scan.settings;

import android.view.View;

final class SzTxszTestClickListener implements View.OnClickListener {
    final SzTxszActivity activity;

    SzTxszTestClickListener(SzTxszActivity szTxszActivity) {
        this.activity = szTxszActivity;
    }

    @Override
    public final void onClick(View view) {
        // Tests the connection through a static helper that takes the activity as its argument.
        SzTxszActivity.testConnection(this.activity);
    }
}
