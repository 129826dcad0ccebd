/*
 * Filters a BlnAdapter's row maps by a case-insensitive word prefix and hands the matches back to
 * the adapter. The first run copies adapter.data into originalData, so every later search covers
 * the full set and not an earlier result. publishResults then replaces adapter.data with the
 * chosen list.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AdapterFilter extends Filter {

	final BlnAdapter adapter;

	AdapterFilter(BlnAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	@SuppressLint("DefaultLocale")
	protected final FilterResults performFiltering(CharSequence prefix) {
		FilterResults results = new FilterResults();

		// originalData stays null until the first filter, so this copy is taken only once.
		if (adapter.originalData == null) {
			adapter.originalData = new ArrayList(adapter.data);
		}

		// An empty or null prefix restores the full snapshot.
		if (prefix == null || prefix.length() == 0) {
			final ArrayList list = adapter.originalData;
			results.values = list;
			results.count = list.size();
		} else {
			final String prefixString = prefix.toString().toLowerCase();

			final ArrayList values = adapter.originalData;
			final int count = values.size();

			final ArrayList newValues = new ArrayList(count);

			for (int i = 0; i < count; i++) {
				final Map value = (Map) values.get(i);

				if (value != null) {

					// Uses toIds.length as the column count, so fromKeys needs at least that many
					// keys.
					final int len = adapter.toIds.length;
					columns:
					for (int j = 0; j < len; j++) {

						final String valueText = (String) value.get(adapter.fromKeys[j]);

						// Matches word starts only: "Red Apple" matches prefix "ap" but not "pl".
						String[] words = valueText.split(" ");
						for (String word : words) {
							if (word.toLowerCase().startsWith(prefixString)) {
								newValues.add(value);
								// break leaves the column loop too, so a row that matches in two
								// columns is added once.
								break columns;
							}
						}
					}
				}
			}
			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void publishResults(CharSequence constraint,
			FilterResults results) {
		adapter.data = (List) results.values;
		// With zero matches the adapter is invalidated instead of refreshed.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
