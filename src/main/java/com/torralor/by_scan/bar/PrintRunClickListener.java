/*
 * Sends the run button's click to the activity's releaseFlowView.
 */
package com.torralor.by_scan.bar;

import android.view.View;

final class PrintRunClickListener implements View.OnClickListener {

    final PrintActivity activity;

    PrintRunClickListener(PrintActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.releaseFlowView();
    }

}
