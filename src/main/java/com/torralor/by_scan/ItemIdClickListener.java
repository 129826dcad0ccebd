/*
 * Opens a tool when a row is tapped. The adapter item must be a Map whose "id" entry is an
 * Integer, or the cast or unboxing throws.
 */
package com.torralor.by_scan;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;

final class ItemIdClickListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    ItemIdClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int toolId = (Integer) ((Map) ((Adapter) parent.getAdapter()).getItem(position)).get("id");
        activity.openTool(toolId);
    }
}
