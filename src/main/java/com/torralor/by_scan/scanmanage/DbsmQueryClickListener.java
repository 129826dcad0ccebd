package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * 搜索标题在单击时，先获取搜索关键字再决定搜索类型并响应搜索动作
 * */
final class DbsmQueryClickListener implements View.OnClickListener {
	final SMLlhwfDBSMActivity activity;

	DbsmQueryClickListener(SMLlhwfDBSMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The click carries no state of its own; the activity's searchRecords does the work.
		activity.searchRecords();// 搜索标题单击。
	}
}
