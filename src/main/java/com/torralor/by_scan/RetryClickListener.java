/*
 * Retry button of the failed-download prompt; it starts the download again through the activity's
 * update helper.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	final SpUpdateListener owner;

	RetryClickListener(SpUpdateListener owner) {
		this.owner = owner;
	}

	/**
	 * 重试下载
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.authDialog.startDownload();
	}

}
