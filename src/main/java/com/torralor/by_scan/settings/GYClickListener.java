/*
 * One instance can serve several buttons, because it only forwards the clicked view's id to
 * GYActivity.openSettingPage.
 */
package com.torralor.by_scan.settings;

import android.view.View;

final class GYClickListener implements View.OnClickListener {
    final GYActivity self;

    GYClickListener(GYActivity activity){
        self = activity;
    }

    @Override
    public final void onClick(View v) {

        self.openSettingPage(v.getId());

    }
}
