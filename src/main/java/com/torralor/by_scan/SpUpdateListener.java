/*
 * Drives the update flow for SpActivity: a version check that finds a new version shows a prompt
 * whose buttons skip, start the download or cancel, and otherwise openMain runs. Download progress
 * moves the activity's progress dialog, and completion dismisses it and either installs the
 * package or offers a retry or cancel choice.
 */
package com.torralor.by_scan;

import com.torralor.update.ConfirmDialogs;
import com.torralor.update.UpdateListener;
import com.torralor.utils.AlertUtils;

/** update listener. **/
final class SpUpdateListener implements UpdateListener {
	final SpActivity activity;

	SpUpdateListener(SpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInstallReady() {
		try {
			// Dismiss errors are swallowed so openMain still runs.
			if ((activity.progressDialog != null)
					&& (activity.progressDialog.isShowing())) {
				activity.progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// open.
		activity.openMain();
	}

	/** 下载进行中 **/
	@Override
	public final void onProgress(int percent) {
		// Updates are dropped while no dialog is showing.
		if ((activity.progressDialog != null)
				&& (activity.progressDialog.isShowing())) {
			activity.progressDialog.setProgress(percent);
		}
	}

	/** 下载完成. **/
	@Override
	public final void onDownloadComplete(Boolean result) {
		// 下载结束
		if ((activity.progressDialog != null)
				&& (activity.progressDialog.isShowing())) {
			activity.progressDialog.dismiss();
		}
		if (result) {
			activity.authDialog.installApk();
		} else {
			// 询问是否继续下载
			ConfirmDialogs.showConfirmDialog(activity, R.string.msg_sp_001,
					R.string.msg_sp_002, new RetryClickListener(this),
					new CancelClickListener(this));
		}
	}

	/** 检查升级结束. **/
	@Override
	public final void onVersionChecked(Boolean hasNewVersion,
			CharSequence serverVersion) {
		if (hasNewVersion) {
			// 询问是否更新
			AlertUtils.showChoiceDialog(
					activity,
					R.string.msg_sp_003,
					String.format(activity.getString(R.string.msg_sp_004),
							serverVersion), new SkipUpdateClickListener(this),
					new ProgressDialogClickListener(this, serverVersion),
					new SyncCancelListener(this));
		} else {
			activity.openMain();
		}
	}
}
