/*
 * Negative button of the download progress dialog; a click reaches through the parent listener's
 * owner to the activity's update helper and cancels the download.
 */
package com.torralor.by_scan;

import android.content.DialogInterface;

final class ProgressCancelButtonListener implements
		DialogInterface.OnClickListener {
	final ProgressDialogClickListener parent;

	ProgressCancelButtonListener(ProgressDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.owner.activity.authDialog.cancelDownload(); // 取消更新
	}

}
