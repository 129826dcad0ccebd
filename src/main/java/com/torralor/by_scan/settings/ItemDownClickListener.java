/*
 * Moves one row down by one place on click. It passes the activity's database, its item list and
 * the index captured at construction to MetaDao.adjustSort with flag 1, where the up listeners
 * pass 0, and then refreshes the adapter.
 */
package com.torralor.by_scan.settings;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class ItemDownClickListener implements View.OnClickListener {
    final MoveButtonBinder owner;
    private final int position;

    ItemDownClickListener(MoveButtonBinder moveButtonBinder, int position) {
        this.owner = moveButtonBinder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Saving the list state before notifyDataSetChanged and restoring it after keeps the
        // scroll position from jumping when the rows are rebound.
        Parcelable onSaveInstanceState = this.owner.activity.listView.onSaveInstanceState();
        MetaDao.adjustSort(this.owner.activity.database, this.owner.activity.items, this.position, 1);
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.listView.onRestoreInstanceState(onSaveInstanceState);
    }
}
