/*
 * Handles a click that, when LicenseUtil reports the app as licensed, starts the server exit
 * action through the activity's handler, and otherwise calls releaseFlowView directly. A timestamp
 * kept on the activity in lastTime throttles repeated clicks.
 */
package com.torralor.by_scan.settings;

import android.view.View;

import com.torralor.update.LicenseUtil;
import com.torralor.system.ServerSession;
import com.torralor.utils.DateUtils;

import java.util.Date;

final class GyTrialClickListener implements View.OnClickListener {
    final GYActivity activity;

    GyTrialClickListener(GYActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // On the first click lastTime is null and the check is skipped. Later clicks within
            // ten seconds of the last one are ignored; older ones call releaseFlowView and then go
            // on. For example, a second click after 4 seconds returns at once, and one after 12
            // seconds goes ahead.
            if (activity.lastTime != null) {
                //如果两次点击的时间太短，属于误操作，放弃！
                if (DateUtils.secondsBetween(activity.lastTime,
                        new Date()) > 10) {
                    activity.releaseFlowView();
                } else {
                    return;
                }
            }
            activity.lastTime = new Date();
            if (LicenseUtil.isLicensed(activity)) {
                activity.exitPending = true;
                ServerSession.runActionWithHandler(activity,
                        activity.database,
                        null,
                        ServerSession.actExit,
                        activity.handler);
            } else {
                activity.releaseFlowView();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
