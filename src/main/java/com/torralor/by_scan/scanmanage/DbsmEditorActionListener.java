package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文本输入键盘点击"搜索"按钮后，显示搜索档案信息
* */
final class DbsmEditorActionListener implements TextView.OnEditorActionListener {
	final SMLlhwfDBSMActivity activity;

	DbsmEditorActionListener(SMLlhwfDBSMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		// Only IME_ACTION_NEXT runs the search and consumes the event. Other actions return false and
		// get the default handling.
		if (actionId == EditorInfo.IME_ACTION_NEXT) {
			result = true;
			SMLlhwfDBSMActivity.locateRecord(activity);
		}
		return result;
	}
}
