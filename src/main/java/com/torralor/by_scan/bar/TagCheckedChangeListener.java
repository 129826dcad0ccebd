/*
 * Keeps exactly one field item marked as selected, like a radio group.
 */
package com.torralor.by_scan.bar;

import android.widget.CompoundButton;

import com.torralor.scan.DbConfig;

import java.util.Map;

final class TagCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final TagfieldsetActivity activity;

    TagCheckedChangeListener(TagfieldsetActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean checked) {
        if(checked) {
            // The button's tag must parse as an int row index, or this throws
            // NumberFormatException.
            int index = Integer.parseInt(String.valueOf(buttonView.getTag()));
            // Checking the row that is already selected changes nothing. selectedIndex must
            // already be a valid index into fieldItems.
            if(index != activity.selectedIndex) {
                activity.fieldItems.get(activity.selectedIndex).put(DbConfig.cntFdSelectedKey, DbConfig.rbUnchecked);
                activity.selectedIndex = index;
                Map<String, Object> card = activity.fieldItems.get(activity.selectedIndex);
                card.put(DbConfig.cntFdSelectedKey, !DbConfig.rbUnchecked);
                // Copies the new row's field and name into the activity, then refreshes the
                // adapter so the old row is redrawn unchecked.
                activity.selectedField = String.valueOf(card.get(DbConfig.metaFnFn));
                activity.selectedName = String.valueOf(card.get(DbConfig.metaMingFn));
                activity.fieldAdapter.notifyDataSetChanged();
            }
        }
    }

}
