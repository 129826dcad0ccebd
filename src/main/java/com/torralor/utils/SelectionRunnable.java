/*
 * Moves a ListView's selection to a fixed position when run, so the call can be posted for later.
 */
package com.torralor.utils;

import android.widget.ListView;

final class SelectionRunnable implements Runnable {
	private final ListView listView;
	private final int position;

	SelectionRunnable(ListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public final void run() {
		listView.setSelection(position);
	}
}
