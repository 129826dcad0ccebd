/*
 * Popup window showing a one-column string list. setItems copies strings into the list the
 * ArrayAdapter wraps and refreshes it. A tap goes through PopupItemClickListener, which dismisses
 * the popup and passes the position to the listener set by setListener.
 */
package com.torralor.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torralor.by_scan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表框类。
 * <p>
 * 说明：继承自 {@link android.widget.PopupWindow}，功能：列表选择框。列表框增加项使用 {@link #setItems} 方法。
 * </p>
 */
public final class StringListPopup extends PopupWindow {
	private Context context;
	/**
	 * The adapter wraps this same list object, so it is updated in place with clear and addAll
	 * rather than replaced.
	 */
	private List<String> items = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	OnPopupItemSelectedListener l;

	@SuppressWarnings("deprecation")
	public StringListPopup(Context context) {
		super(context);
		this.context = context;
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_popupwindow, null);
		setContentView(view);

		// Width is a fixed 250 pixels, while the height follows the list content.
		setWidth(250);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);

		ListView lv = (ListView) view.findViewById(R.id.list_popupwindow_lv);
		adapter = new ArrayAdapter<>(context, R.layout.list_popupwindow_item, R.id.popup_item, items);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new PopupItemClickListener(this));
	}

	public String getItem(int position) {
		// A negative position, an empty list or a position past the end all give an empty string
		// rather than throwing.
		if (position < 0) return "";
		return (items != null && items.size() > 0 && position < items.size()) ? items.get(position) : "";
	}

	public void setListener(OnPopupItemSelectedListener listener) {
		this.l = listener;
	}

	public void setItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
		adapter.notifyDataSetChanged();
	}
}
