/*
 * Shows a default toast, then starts an ACTION_VIEW intent for a fixed web address for the online
 * user manual, so the system passes the link to whichever app handles it.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.torralor.utils.AlertUtils;

final class GyOpenPdfClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyOpenPdfClickListener(GYActivity activity) {
        this.activity = activity;
    }

    //在线用户手册
    @Override
    public void onClick(View v) {
        // Exceptions thrown by the toast or the launch are caught and dropped.
        try {
            AlertUtils.showDefaultToast(activity.self);
            Uri uri = Uri
                    .parse("http://www.vendor.example/download/app/by_scan/by_scan.pdf");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
