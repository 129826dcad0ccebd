/*
 * Binds the arrow buttons and three flag checkboxes of one SMDefineActivity row. Each arrow is
 * hidden at the end of the list it cannot move past, and gets a new up or down listener carrying
 * the row's current index. The checkboxes are enabled or disabled by the row's field name.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.ImageButton;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

import java.util.Map;

final class SMDefineItemCallback implements ViewBinder {
    final SMDefineActivity activity;

    SMDefineItemCallback(SMDefineActivity sMDefineActivity) {
        this.activity = sMDefineActivity;
    }

    @Override
    public final boolean bindViewValue(View view, Object item, String text) {
        int id = view.getId();
        if (id == R.id.lismd_up_ib) {
            // indexOf matches by equals. With three rows, the first hides its up arrow, the third
            // hides its down arrow, and the middle one shows both. A row equal to an earlier row
            // gets that earlier index.
            int indexOf = this.activity.items.indexOf(item);
            if (indexOf == 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            ((ImageButton) view).setOnClickListener(new SMItemUpClickListener(this, indexOf));
            return true;
        } else if (id == R.id.lismd_down_ib) {
            int indexOf = this.activity.items.indexOf(item);
            if (indexOf == this.activity.items.size() - 1) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            ((ImageButton) view).setOnClickListener(new SMItemDownClickListener(this, indexOf));
            return true;
        } else {
            String fieldName = (String) ((Map) item).get(DbConfig.metaFnFn);
            // Rows for the scanCateFn, scanBarFn and scanQtyFn fields get these checkboxes
            // disabled and all other rows get them enabled, so a reused view never keeps a stale
            // state.
            if (id == R.id.lismd_lr_cb || id == R.id.lismd_jl_cb || id == R.id.lismd_jy_cb) {
                if (fieldName.equals(DbConfig.scanCateFn) || fieldName.equals(DbConfig.scanBarFn) || fieldName.equals(DbConfig.scanQtyFn)) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }
            }
            // Only the two arrow views return true; every other view, including these checkboxes,
            // returns false.
            return false;
        }
    }
}
