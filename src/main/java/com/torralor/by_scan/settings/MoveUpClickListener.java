package com.torralor.by_scan.settings;

import android.os.Parcelable;
import android.view.View;

import com.torralor.scan.MetaDao;

final class MoveUpClickListener implements View.OnClickListener {
    final ListItemBinder outerBinder;
    private final int position;

    MoveUpClickListener(ListItemBinder outer, int pos) {
        outerBinder = outer;
        position = pos;
    }

    @Override
    public final void onClick(View v) {
        // The ListView state is saved before notifyDataSetChanged and restored after it, so the
        // list keeps its scroll position once the rows reorder.
        Parcelable state = outerBinder.activity.listView.onSaveInstanceState();
        // The direction argument is 0 here, while MoveDownClickListener passes 1.
        MetaDao.adjustSort(outerBinder.activity.database, outerBinder.activity.items, position, 0);
        outerBinder.activity.adapter.notifyDataSetChanged();
        outerBinder.activity.listView.onRestoreInstanceState(state);
    }
}
