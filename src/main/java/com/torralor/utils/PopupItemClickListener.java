package com.torralor.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表 Item 点击监听器。
 * <p>
 * 说明：实现 {@link android.widget.AdapterView.OnItemClickListener}，功能：{@code PopupWindow} Item 点击监听器。
 * </p>
 */
final class PopupItemClickListener implements AdapterView.OnItemClickListener {
	final StringListPopup p;

	PopupItemClickListener(StringListPopup p) {
		this.p = p;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The popup is dismissed first. The listener then gets the row position, not the row text.
		p.dismiss();
		if (p.l != null) p.l.onItemSelected(position);
	}
}
