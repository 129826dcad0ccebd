/*
 * Saves a new name typed into xmcEdit through CategoryDao.updateMing for activity.values, then
 * reports the outcome as a toast and an activity result.
 */
package com.torralor.by_scan.sd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;

/*
 * 保存名称的点击事件
 */
final class SDMNSaveClickListener implements View.OnClickListener {

	final SDMNActivity activity;

	SDMNSaveClickListener(SDMNActivity context) {
		this.activity = context;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onClick(final View v) {
		String ming = activity.xmcEdit.getText().toString();
		// Empty input returns without any message.
		if (ming == null || ming.isEmpty()) {
			return;
		}
		// A name equal to the reserved no-item label is refused, with a message that names it.
		if (ming.equals(activity.getString(R.string.sdqh_nosd_item))) {
			AlertUtils.showToast(
					activity,
					String.format(activity.getString(R.string.msg_sdmn_001),
							ming));
			return;
		}
		Intent intent = new Intent();
		String errMsg = CategoryDao.updateMing(activity.database,
				activity.values, ming);
		// On failure the error text is shown and RESULT_CANCELED is set, but the screen stays
		// open.
		if (errMsg.length() > 0) {
			AlertUtils.showToast(activity, errMsg);
			activity.setResult(Activity.RESULT_CANCELED, intent);
		} else {
			AlertUtils.showLongToastRes(activity, R.string.txt_modifysuccess);
			// On success the new name is returned under xsymcKey before the screen finishes.
			intent.putExtra(DbConfig.xsymcKey, ming);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

}
