/*
 * Starts a background PzQueryTask for the name typed into mingEt and shows the indeterminate
 * saveProgress bar while it runs. An empty field shows a dialog and puts focus back on the input;
 * a name equal to the current mingName starts nothing.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;

final class PzQueryClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzQueryClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        String query = activity.mingEt.getText().toString();
        if (query == null || query.isEmpty()) {
            AlertUtils.showDialog(activity,
                    R.string.msg_ywpz_002,
                    R.string.msg_ywpz_003);
            activity.mingEt.requestFocus();
        } else {
            if (!query.equals(activity.mingName)) {
                activity.saveProgress.setIndeterminate(true);
                activity.saveProgress.setVisibility(View.VISIBLE);
                // The work runs on its own thread, and PzQueryTask reports back through the
                // activity's handler.
                Thread t = new Thread(new PzQueryTask(this, query));
                t.start();
            }
        }
    }
}
