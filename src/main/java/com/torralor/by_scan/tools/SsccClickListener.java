/*
 * Sends clicks on the attached view to SSCCActivity.bindTitleClick, the same action the SSCC
 * editor and Enter-key listeners trigger.
 */
package com.torralor.by_scan.tools;

import android.view.View;

final class SsccClickListener implements View.OnClickListener {
    final SSCCActivity activity;

    SsccClickListener(SSCCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.bindTitleClick();
    }
}
