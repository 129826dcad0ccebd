/*
 * Starts a server update check and sets checkPending on the activity while it runs. If
 * launchAction returns null, no task was started, so the flag is cleared and finishUpdateCheck is
 * called at once.
 */
package com.torralor.by_scan.settings;

import android.view.View;

import com.torralor.system.ServerSession;

final class GyVerifyClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyVerifyClickListener(GYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkPending = true;
        Object task = ServerSession.launchAction(activity.self, activity.database,
                ServerSession.actUpdate, activity.handler);
        if (task == null) 
        {
            activity.checkPending = false;
            activity.finishUpdateCheck();
        }
    }
}
