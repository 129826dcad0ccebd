package com.torralor.by_scan.scanmanage;

import android.view.View;

import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;

/**
 * 提交按钮的事件处理
 */
final class SubmitClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;

	SubmitClickListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.submitRecord()) {
			// History refresh and the alert need a successful submit, barRepeated, and a non-empty
			// lastBarcode.
			if (activity.barRepeated && activity.lastBarcode.length() > 0) {
				activity.refreshHistory(activity.lastBarcode);
				if (ParaDA.qtyLjFlag) {
					AlertUtils.playAlert2(activity.self);
				}
			}
		}
	}
}
