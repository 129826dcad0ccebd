package com.torralor.by_scan.scanmanage;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

final class ManagerStatusRunnable implements Runnable{
	final SMManagerActivity activity;
	ManagerStatusRunnable(SMManagerActivity activity){
		this.activity=activity;
	}
	@Override
	public final void run() {
		// The message ends with a second line. For example, doneCount 3 and pendingCount 10
		// give "3/10", then four spaces and the elapsed time.
		String timeStr = activity.elapsedTime();
		// 提示扫描结果
		String message = String.format(activity.getString(R.string.msg_smmanager_003),
				ParaDA.defaultPrefix).concat("\n" + activity.doneCount + "/").concat(
				activity.pendingCount + "    ").concat(
				timeStr);
		activity.progressDialog.setMessage(message);
	}
}
