/*
 * Copies the text now shown in the activity's infoText view to the system clipboard as a
 * plain-text clip with no label, then confirms with a long toast taken from a string resource.
 */
package com.torralor.by_scan.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

final class GuideCopyClickListener implements View.OnClickListener {
    final GuideSQMActivity activity;

    GuideCopyClickListener(GuideSQMActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText(null, activity.infoText.getText());
        // setPrimaryClip replaces whatever the clipboard held before.
        cm.setPrimaryClip(cd);
        AlertUtils.showLongToastRes(activity.context,
                R.string.msg_guidesqm_001);
    }
}
