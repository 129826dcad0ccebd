/*
 * Moves one SMDefineActivity row down by one place. It passes the database, the item list and the
 * index fixed at bind time to MetaDao.adjustSort with flag 1, then refreshes the adapter.
 */
package com.torralor.by_scan.settings;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class SMItemDownClickListener implements View.OnClickListener {
    final SMDefineItemCallback owner;
    private final int position;

    SMItemDownClickListener(SMDefineItemCallback sMDefineItemCallback, int position) {
        this.owner = sMDefineItemCallback;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The list state is saved before the refresh and restored after it, so the list does not
        // jump back to the top.
        Parcelable onSaveInstanceState = this.owner.activity.listView.onSaveInstanceState();
        MetaDao.adjustSort(this.owner.activity.database, this.owner.activity.items, this.position, 1);
        this.owner.activity.adapter.notifyDataSetChanged();
        this.owner.activity.listView.onRestoreInstanceState(onSaveInstanceState);
    }
}
