/*
 * On a long press, stores the row index from the view's tag in activity.position. It then opens
 * MNameActivity for result with request code 1, passing the row's metaMingFn, metaFnFn and
 * metaCateFn values, the MetaDao.mtSm marker and a note string.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

import java.util.Map;

final class SMDefineLongClickListener implements View.OnLongClickListener {
    final SMDefineActivity activity;

    SMDefineLongClickListener(SMDefineActivity sMDefineActivity) {
        this.activity = sMDefineActivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.activity.position = Integer.parseInt(String.valueOf(view.getTag()));
        Map map = (Map) this.activity.items.get(this.activity.position);
        Intent newActivityIntent = this.activity.newActivityIntent(MNameActivity.class.getName());
        // String.valueOf turns a missing map value into the text "null" instead of failing.
        newActivityIntent.putExtra(DbConfig.ywfmKey, String.valueOf(map.get(DbConfig.metaMingFn)));
        newActivityIntent.putExtra(DbConfig.ywfnKey, String.valueOf(map.get(DbConfig.metaFnFn)));
        newActivityIntent.putExtra(DbConfig.ywmcKey, String.valueOf(map.get(DbConfig.metaCateFn)));
        newActivityIntent.putExtra(DbConfig.mtKey, MetaDao.mtSm);
        newActivityIntent.putExtra("mname/note", this.activity.getString(R.string.msg_smdefine_001));
        this.activity.startActivityForResult(newActivityIntent, 1);
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
