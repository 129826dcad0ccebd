/*
 * Sets the progress dialog to the msg_smmanager_006 text filled with the current batch prefix. A
 * second line follows with done/pending counts, four spaces and the elapsed time; doneCount 5 and
 * pendingCount 12 show as "5/12".
 */
package com.torralor.by_scan.scanmanage;

import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

final class ManagerFinishedStatusRunnable implements Runnable{
	final SMManagerActivity activity;
	ManagerFinishedStatusRunnable(SMManagerActivity activity){
		this.activity=activity;
	}
	@Override
	public final void run() {
		String timeStr = activity.elapsedTime();
		// 提示扫描结果
		String message = String.format(activity.getString(R.string.msg_smmanager_006),
				ParaDA.defaultPrefix).concat("\n" + activity.doneCount + "/").concat(
				activity.pendingCount + "    ").concat(
				timeStr);
		activity.progressDialog.setMessage(message);
	}
}
