/*
 * Calls the activity's locateRecord when Enter is released and consumes only that key-up event.
 * Key-down events and other keys return false.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.View;

/**
 * 文本输入关键词后，按确定键后，显示搜索档案信息
 * */
final class DbsmKeyListener implements View.OnKeyListener {
	final SMLlhwfDBSMActivity activity;

	DbsmKeyListener(SMLlhwfDBSMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result=false;
		if(keyCode ==KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
			result=true;
			SMLlhwfDBSMActivity.locateRecord(activity);
        }
		return result;
	}
}
