/*
 * Forwards a click to openSettingItem with the clicked view's id, leaving the choice of screen to
 * that id.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class SzClickListener implements View.OnClickListener {
    final SzActivity activity;

    SzClickListener(SzActivity szActivity) {
        this.activity = szActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openSettingItem(view.getId());
    }
}
