/*
 * Filters a TableAdapter's rows by a typed query. performFiltering runs on the Filter's worker
 * thread and builds a list of matching row maps; publishResults then makes that list the adapter's
 * shown items. The first run copies adapter.items into adapter.filteredItems, and every later
 * query searches that copy, so both narrowing and widening a query start from the full set.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查找过滤类。
 * <p>
 * 说明：继承自 {@link android.widget.Filter}，用于查找、过滤。
 * </p>
 */
final class SearchFilter extends Filter {
	final TableAdapter adapter;

	private SearchFilter(TableAdapter avtAdapter) {
		adapter = avtAdapter;
	}

	// 供 TableAdapter 创建实例
	SearchFilter(TableAdapter avtAdapter, byte unused) {
		this(avtAdapter);
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected final FilterResults performFiltering(CharSequence query) {
		FilterResults res = new FilterResults();
		/* 若过滤集尚未建立，则以 items 的副本建立 */
		if (adapter.filteredItems == null)
			adapter.filteredItems = new ArrayList<>(adapter.items);

		/* 无查询字符串，无过滤作用，直接令值为过滤集本身 */
		if (query == null || query.length() == 0) {
			// An empty query hands back the snapshot list itself, not a copy, so the adapter then
			// shows filteredItems directly.
			List items = adapter.filteredItems;
			res.values = items;
			res.count = items.size();
		}
		else {
			/*
			 * 查找操作：每个单元格匹配时均可复制一份对应 item 加入新列表中，另外
			 * 定义一个与数量较少的列相对应的较小 values，这样匹配时复制的量小点；
			 * 为了简化操作，本程序直接复制整个 item 了。
			 */
			String constraint = query.toString().toLowerCase();
			List items = adapter.filteredItems;
			int count = items.size();
			ArrayList result = new ArrayList<>(count);

			// 读所有项
			for (int i = 0; i < count; i++) {
				Map<String, String> item = (Map<String, String>) items.get(i);
				if (item == null) continue;
				// 读一个项的所有列
				columns:
				for (int j = 0, c = adapter.columnIds.length; j < c; j++) {
					/* 一列可能有多个值，由空格分开(X.split(" "))，逐个以前缀方式查
					 * 找，若匹配，则在 result 中添加此 item。*/
					String cell = item.get(adapter.columnKeys[j]);
					// A row matches when any space-separated word of any column starts with the
					// lower-cased query; for example, "ne" matches the cell "old New" through
					// "New". The loop runs to columnIds.length but reads columnKeys, so columnKeys
					// needs at least that many entries.
					String[] split = cell.split(" ");
					for (String s : split) {
						if (s.toLowerCase().startsWith(constraint)) {
							result.add(item);
							// Leaving the column loop on the first hit adds each row only once,
							// even when several cells match.
							break columns; // 至少匹配一个，即可跳出
						}
					}
				}
			}

			res.values = result;
			res.count = result.size();
		}

		return res;
	}

	@Override
	protected final void publishResults(CharSequence constraint, FilterResults res) {
		adapter.items = (List<Map<String, String>>) res.values;
		// A zero count invalidates the data set instead of reporting a change, so the view treats
		// the list as having no valid data.
		if (res.count > 0)
			adapter.notifyDataSetChanged();
		else
			adapter.notifyDataSetInvalidated();
	}
}
