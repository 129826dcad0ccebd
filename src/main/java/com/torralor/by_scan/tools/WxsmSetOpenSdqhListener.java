/*
 * Opens SdqhforWXSMActivity for a result, passing WxScanConfig.indexValue under DbConfig.indexKey.
 * The reply comes back to the activity under activity.requestCode. FLAG_ACTIVITY_SINGLE_TOP reuses
 * that screen, instead of starting a new copy, when it is already on top.
 */
package com.torralor.by_scan.tools;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.sd.SdqhforWXSMActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.WxScanConfig;

final class WxsmSetOpenSdqhListener implements View.OnClickListener {
    final WXSMSetActivity activity;

    WxsmSetOpenSdqhListener(WXSMSetActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        Intent intent = activity.newActivityIntent(SdqhforWXSMActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(DbConfig.indexKey, WxScanConfig.indexValue);
        activity.startActivityForResult(intent, activity.requestCode);
    }
}
