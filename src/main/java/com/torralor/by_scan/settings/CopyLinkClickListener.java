/*
 * Copies the link_apphelper string resource to the system clipboard as plain text, then confirms
 * with a long toast.
 */
package com.torralor.by_scan.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

final class CopyLinkClickListener implements View.OnClickListener {
    final CjwtActivity activity;

    CopyLinkClickListener(CjwtActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The clip label is null, so only the text goes to the clipboard, and setPrimaryClip
        // replaces whatever clip was there before.
        cmb.setPrimaryClip(ClipData.newPlainText(null, activity.getString(R.string.link_apphelper)));
        AlertUtils.showLongToastRes(activity, R.string.msg_sysinfo_001);
    }
}
