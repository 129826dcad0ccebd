/*
 * Opens YwpzActivity for the tapped row. It passes the row's cateMingFn value under
 * DbConfig.ywmcKey and records the row on the activity.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

import java.util.Map;

final class ItemTagClickListener implements View.OnClickListener {

    final SzXzywActivity activity;

    ItemTagClickListener(SzXzywActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int index = Integer.parseInt(String.valueOf(v.getTag()));
        activity.extras = (Map<String, Object>) activity.items.get(index);

        Intent intent = activity.newActivityIntent(YwpzActivity.class.getName());
        intent.putExtra(DbConfig.ywmcKey, (String) activity.extras.get(DbConfig.cateMingFn));
        activity.startActivity(intent);
        // The index is recorded after startActivity. For example, a tag of "3" leaves
        // pendingScrollPosition at 3 and extras holding items.get(3).
        activity.pendingScrollPosition = index;
    }
}
