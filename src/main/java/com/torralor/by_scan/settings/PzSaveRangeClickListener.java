/*
 * Reads a start and end number from barLenEt and barLen2Et, clamps them, and saves them through
 * setBarLen and setBarLen2 for mingName. It then puts the clamped values back into the fields and
 * shows a confirming toast.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.EncodingDetector;

final class PzSaveRangeClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzSaveRangeClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int start = EncodingDetector.parseIntSafe(activity.barLenEt.getText().toString());
        int end = EncodingDetector.parseIntSafe(activity.barLen2Et.getText().toString());
        // Negative values become 0, and the end is never left below the start. For example, inputs
        // 8 and 6 are saved as 8 and 8, and inputs 0 and -1 as 0 and 0.
        if (start < 0) start = 0;
        if (end < 0) end = 0;
        if (end < start) end = start;
        MetaDao.setBarLen(activity.database,
                activity.mingName,
                start);
        MetaDao.setBarLen2(activity.database,
                activity.mingName,
                end);
        // Writing the values back shows the user the clamped numbers that were stored.
        activity.barLenEt.setText(start + "");
        activity.barLen2Et.setText(end + "");
        AlertUtils.showLongToastRes(activity,
                R.string.msg_ywpz_001);
    }
}
