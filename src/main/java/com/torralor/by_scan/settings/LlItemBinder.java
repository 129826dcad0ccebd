/*
 * Binds rows of the activity's item list. For the up and down image buttons it sets visibility
 * from the row's index and attaches a new click listener that carries that index. For the two
 * checkboxes it disables them on the row whose metaFnFn value equals DbConfig.scanCateFn. Only the
 * two buttons are reported as handled.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.ImageButton;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

import java.util.Map;

final class LlItemBinder implements ViewBinder {
    final LLDefineActivity activity;

    LlItemBinder(LLDefineActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean bindViewValue(View view, Object data,
                                 String textRepresentation) {
        boolean handled = false;
        int viewId = view.getId();
        if (viewId == R.id.lilld_up_ib) {
            ImageButton t1 = (ImageButton) view;
            // indexOf finds the row's current place in the list; the first row's up button is
            // hidden because that row cannot move higher.
            int idx = activity.items.indexOf(data);
            // 如果是第一行，就隐藏该按钮
            if (idx == 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // A new listener is made on each bind, because a reused button may now belong to a
            // different row.
            t1.setOnClickListener(new LlUpClickListener(this, idx));
            handled = true;
        } else if (viewId == R.id.lilld_down_ib) {
            ImageButton t1 = (ImageButton) view;
            int idx = activity.items.indexOf(data);
            // On the last row, for example index 4 of 5 items, the down button is hidden.
            if (idx == activity.items.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            t1.setOnClickListener(new LlDownClickListener(this, idx));
            handled = true;
        } else {
            // Other views are expected to receive the row's map as data, and they are still
            // reported as not handled.
            Map<String, Object> mData = (Map<String, Object>) data;
            String metaFn = (String) mData.get(DbConfig.metaFnFn);
            if (viewId == R.id.lilld_llllhm_cb || viewId == R.id.lilld_llsmhm_cb) {
                if (metaFn.equals(DbConfig.scanCateFn)) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }
            }
            handled = false;
        }
        return handled;
    }
}
