/*
 * Moves a row in SCDefineActivity's list by passing its stored position and 0 to
 * MetaDao.adjustSort, then redraws the list.
 */
package com.torralor.by_scan.settings;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class MoveClickListener implements View.OnClickListener {
	private final int position;
	final MoveButtonBinder binder;

	MoveClickListener(final MoveButtonBinder binder, final int position) {
		this.binder = binder;
		this.position = position;
	}

	@Override
	public final void onClick(final View view) {
		// The scroll state is saved before the data changes and restored after the redraw, so the
		// list keeps its place.
		final Parcelable onSaveInstanceState = this.binder.activity.listView.onSaveInstanceState();
		MetaDao.adjustSort(this.binder.activity.database, this.binder.activity.items, this.position, 0);
		this.binder.activity.adapter.notifyDataSetChanged();
		this.binder.activity.listView.onRestoreInstanceState(onSaveInstanceState);
	}
}
