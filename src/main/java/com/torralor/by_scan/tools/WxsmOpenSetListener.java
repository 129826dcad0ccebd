/*
 * Opens the WXSM settings screen: builds an intent for WXSMSetActivity through
 * WXSMActivity.newActivityIntent and starts it from the WXSM activity.
 */
package com.torralor.by_scan.tools;

import android.content.Intent;
import android.view.View;

final class WxsmOpenSetListener implements View.OnClickListener {
    final WXSMActivity activity;

    WxsmOpenSetListener(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = activity.newActivityIntent(WXSMSetActivity.class.getName());
        activity.startActivity(intent);
    }
}
