/*
 * Confirm button of the new-version prompt: it builds a horizontal download progress dialog on the
 * activity, shows it, then starts the download. The version text given at construction fills the
 * dialog message, and the dialog's cancel button stops the download through
 * ProgressCancelButtonListener.
 */
package com.torralor.by_scan;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class ProgressDialogClickListener implements DialogInterface.OnClickListener {
	final SpUpdateListener owner;
	private final CharSequence message;
	ProgressDialogClickListener(SpUpdateListener owner,CharSequence message){
		this.owner=owner;
		this.message=message;
	}

	/**
	 * 进入更新进度条
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A new dialog replaces the field on every click; SpUpdateListener reads this field for
		// progress and completion.
		owner.activity.progressDialog = new ProgressDialog(owner.activity);
		owner.activity.progressDialog.setIcon(R.drawable.launcher);
		owner.activity.progressDialog.setCancelable(true);
		owner.activity.progressDialog.setCanceledOnTouchOutside(false);
		owner.activity.progressDialog.setTitle(R.string.msg_sp_003);
		owner.activity.progressDialog.setMessage(
				String.format(owner.activity.getString(R.string.msg_sp_005), message));
		owner.activity.progressDialog.setIndeterminate(false);
		owner.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The range 0 to 100 matches the percent values SpUpdateListener.onProgress passes to
		// setProgress, so a value of 50 fills half the bar.
		owner.activity.progressDialog.setMax(100);
		owner.activity.progressDialog.setProgress(0);
		owner.activity.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, 
				owner.activity.getString(R.string.txt_qx), new ProgressCancelButtonListener(this));
		// Shown before startDownload so that early progress callbacks find a showing dialog, since
		// onProgress ignores updates while none is showing.
		owner.activity.progressDialog.show();
		// 下载新版本
		owner.activity.authDialog.startDownload();
	}

}
