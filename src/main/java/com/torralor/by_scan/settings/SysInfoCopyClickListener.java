/*
 * Copies the text shown in the activity's detail view to the system clipboard as one plain-text
 * clip. The clip replaces whatever was on the clipboard before.
 */
package com.torralor.by_scan.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

final class SysInfoCopyClickListener implements View.OnClickListener {
    final SysInfoActivity activity;

    SysInfoCopyClickListener(SysInfoActivity sysInfoActivity) {
        this.activity = sysInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        // The copied text is trimmed and has no label, and the user gets a confirmation toast.
        ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is read when the button is pressed, so the clip holds exactly what the view
        // shows at that moment.
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, this.activity.detailView.getText().toString().trim()));
        AlertUtils.showLongToastRes(this.activity, R.string.msg_sysinfo_001);
    }
}
