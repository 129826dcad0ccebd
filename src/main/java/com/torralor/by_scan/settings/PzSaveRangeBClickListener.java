/*
 * Reads a start and end number from barCutEt and barCut2Et, clamps them, and saves them with
 * setBarCut and setBarCut2 for mingName. It then writes the clamped values back into both fields
 * and confirms with a toast.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.EncodingDetector;

final class PzSaveRangeBClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzSaveRangeBClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int start = EncodingDetector.parseIntSafe(activity.barCutEt.getText().toString());
        int end = EncodingDetector.parseIntSafe(activity.barCut2Et.getText().toString());
        // Negative values become 0, and an end below the start is raised to the start. For
        // example, inputs 5 and 2 are saved as 5 and 5, and inputs -3 and 4 as 0 and 4.
        if (start < 0) start = 0;
        if (end < 0) end = 0;
        if (end < start) end = start;
        MetaDao.setBarCut(activity.database,
                activity.mingName,
                start);
        MetaDao.setBarCut2(activity.database,
                activity.mingName,
                end);
        // The fields are rewritten so they show what was actually saved.
        activity.barCutEt.setText(start + "");
        activity.barCut2Et.setText(end + "");
        AlertUtils.showLongToastRes(activity,
                R.string.msg_ywpz_006);
    }
}
