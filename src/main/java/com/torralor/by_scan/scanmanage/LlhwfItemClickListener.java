/*
 * Applies the tapped popup entry as SMLlhwfActivity's search type. The entry's metaFnFn value
 * becomes searchType, its metaMingFn name fills both the title text and the llhwf_bar_sv view, and
 * then the popup closes.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;

import java.util.Map;

/**
 * 每项被单击后，对选择的标题进行保存、传递
 */
final class LlhwfItemClickListener implements AdapterView.OnItemClickListener {
	final SMLlhwfActivity activity;

	LlhwfItemClickListener(SMLlhwfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Adapter items are expected to be Maps; any other item type fails the cast here.
		Map item=(Map)((Adapter)parent.getAdapter()).getItem(position);
		activity.searchType=(String)item.get(DbConfig.metaFnFn);
		activity.titleText.setText((String)item.get(DbConfig.metaMingFn));
		((TextView) activity.findViewById(R.id.llhwf_bar_sv)).setText((String)item.get(DbConfig.metaMingFn));
		activity.popupWindow.dismiss();
	}
}
