/*
 * Forwards a tab click to openSettingItem with the clicked view's id, which decides what opens.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class SzTabClickListener implements View.OnClickListener {
    final SzActivity activity;

    SzTabClickListener(SzActivity szActivity) {
        this.activity = szActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.openSettingItem(view.getId());
    }
}
