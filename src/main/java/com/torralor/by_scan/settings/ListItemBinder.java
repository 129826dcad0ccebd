package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.ImageButton;

import com.torralor.by_scan.R;
import com.torralor.utils.ViewBinder;

/**
 * Sets up the up and down arrow buttons of each XFDefine row. The arrow that cannot move the row
 * is hidden, and each arrow gets a click listener that carries the row's index. Any other view
 * returns false.
 */
final class ListItemBinder implements ViewBinder {
    final XFDefineActivity activity;

    ListItemBinder(XFDefineActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean bindViewValue(View view, Object data, String text) {
        int viewId = view.getId();

        if (viewId == R.id.lixfd_up_ib) {
            // 第一项不显示上移按钮

            ImageButton btn = (ImageButton) view;
            // indexOf returns the first element equal to data, so the listener receives the row's
            // position at the time it was bound.
            int index = activity.items.indexOf(data);

            if (index == 0) {
                view.setVisibility(View.INVISIBLE);
            } else
                view.setVisibility(View.VISIBLE);

            btn.setOnClickListener(new MoveUpClickListener(this, index));

            return true;
        }

        if (viewId == R.id.lixfd_down_ib) {
            // 最后一项不显示下移按钮

            ImageButton btn = (ImageButton) view;
            int index = activity.items.indexOf(data);

            // With three items, index 2 hides the down arrow, while indexes 0 and 1 show it.
            // INVISIBLE keeps the button's space in the row.
            if (index == activity.items.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else
                view.setVisibility(View.VISIBLE);

            btn.setOnClickListener(new MoveDownClickListener(this, index));
            return true;
        }

        return false;
    }
}
