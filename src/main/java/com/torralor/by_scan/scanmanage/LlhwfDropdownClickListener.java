/*
 * Toggles SMLlhwfActivity's popup on each click. It dismisses the popup when it is showing, and
 * otherwise drops it below the title text with no offset.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

/**
 * 下拉按钮单击时，若框中是展开状态，则关闭之，否则展开之。
*/
final class LlhwfDropdownClickListener implements View.OnClickListener {
	final SMLlhwfActivity activity;

	LlhwfDropdownClickListener(SMLlhwfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAsDropDown(activity.titleText, 0, 0);
		}
	}
}
