/*
 * Saves the detail view's trimmed text as a GB2312 file named si_ plus a timestamp plus .txt under
 * the application path. It then reports the outcome in a toast.
 */
package com.torralor.by_scan.settings;

import android.view.View;

import com.torralor.utils.AlertUtils;
import com.torralor.utils.DateUtils;
import com.torralor.utils.FileHelper;
import com.torralor.utils.StoragePaths;

final class SysInfoSaveClickListener implements View.OnClickListener {
    final SysInfoActivity activity;

    SysInfoSaveClickListener(SysInfoActivity sysInfoActivity) {
        this.activity = sysInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        String appPath = StoragePaths.getAppPath("si_" + DateUtils.currentTimestampFileName() + ".txt");
        String writeFile = FileHelper.writeFile(appPath, this.activity.detailView.getText().toString().trim(), "GB2312");
        // A null or empty return from writeFile counts as success and shows the saved path. Any
        // other text is shown after NG: as the error.
        if (writeFile == null || writeFile.length() <= 0) {
            AlertUtils.showOkToast(this.activity, "OK,save to:" + appPath);
        } else {
            AlertUtils.showToast(this.activity, "NG:" + writeFile);
        }
    }
}
