/*
 * Submits the code typed into codeInput. It refuses when hasApplied is already set or the field is
 * empty, and checks the code with LicenseGuard. On success it marks both the activity and
 * ParaDA.authFlag as applied and updates the screen. When LicenseUtil then reports the app as
 * licensed, it also starts a server auth action through the activity's handler.
 */
package com.torralor.by_scan.settings;

import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.update.LicenseUtil;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseGuard;
import com.torralor.system.ServerSession;
import com.torralor.utils.AlertUtils;

final class HqsqSubmitClickListener implements View.OnClickListener {
    final HqsqActivity activity;

    HqsqSubmitClickListener(HqsqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.hasApplied) {
            // 已申请了
            AlertUtils.showToastRes(activity.self,R.string.msg_hqsq_001);
            return;
        }
        String code = activity.codeInput.getText().toString();
        // An empty field shows a message and moves focus back to the input, so the user can type
        // the code.
        if (code == null || code.length() <= 0) {
            AlertUtils.showToastRes(activity.self,R.string.msg_hqsq_002);
            activity.codeInput.requestFocus();
            return;
        }
        // 对代码进行校验
        if (!LicenseGuard.verifyLicense(activity.self, activity.database,
                code)) {
            AlertUtils.showToastRes(activity.self,R.string.msg_hqsq_003);
            return;
        }
        // getStatusMessage is called with the same code; its return value is not used here.
        LicenseGuard.getStatusMessage(
                activity.self,
                activity.database,
                code);
        // 授权成功，则要更新数据传给服务端
        activity.hasApplied = true;
        // The static flag mirrors hasApplied, so other code that reads ParaDA.authFlag sees the
        // new state.
        ParaDA.authFlag = activity.hasApplied;
        activity.updateState(activity.hasApplied);
        try {
        	// 需要发起一次联网和授权
        	if (LicenseUtil.isLicensed(activity)) {
                ServerSession.launchAction(
                        activity.self,
                        activity.database,
                        ServerSession.actAuth,
                        activity.handler);
                Thread.sleep(1000);
        	}
        } catch (Exception e) {
        }
    }
}
