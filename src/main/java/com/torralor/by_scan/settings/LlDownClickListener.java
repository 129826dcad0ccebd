/*
 * Moves the row at a fixed position by calling MetaDao.adjustSort with 1 as its last argument,
 * where LlUpClickListener passes 0, and then refreshes the adapter.
 */
package com.torralor.by_scan.settings;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class LlDownClickListener implements View.OnClickListener {
    final LlItemBinder binder;
    private final int position;

    LlDownClickListener(LlItemBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The list view's state is saved before the change and restored after
        // notifyDataSetChanged, so the list keeps its scroll position.
        Parcelable state = binder.activity.listView.onSaveInstanceState();
        MetaDao.adjustSort(binder.activity.database,
                binder.activity.items,
                position,
                1);
        binder.activity.adapter.notifyDataSetChanged();
        binder.activity.listView.onRestoreInstanceState(state);
    }
}
