/*
 * Copies the text shown in the activity's snText view to the system clipboard as an unlabeled
 * plain-text clip, then confirms with a long toast taken from a string resource.
 */
package com.torralor.by_scan.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

final class HqsqCopyClickListener implements View.OnClickListener {
    final HqsqActivity activity;

    HqsqCopyClickListener(HqsqActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData
                .newPlainText(null, activity.snText.getText());
        // This replaces any clip the clipboard already held.
        cm.setPrimaryClip(cd);
        AlertUtils.showLongToastRes(activity.self,
                R.string.msg_hqsq_004);
    }
}
