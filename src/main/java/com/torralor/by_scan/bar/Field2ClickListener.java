/*
 * Opens TagfieldsetActivity to change field 2 of the current code. It passes the code, the current
 * field key ("dqfield"), the slot keyField2Bar ("dawz") and the name-prefix flag ("ptt").
 */
package com.torralor.by_scan.bar;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

/**
 *
 * 字段2
 *
 */
final class Field2ClickListener implements android.view.View.OnClickListener {
    Field2ClickListener(BarsetActivity tf)
    {
        this.activity = tf;
    }

    public final void onClick(View view)
    {
        Intent itm = this.activity.newActivityIntent(com.torralor.by_scan.bar.TagfieldsetActivity.class.getName());
        itm.putExtra(DbConfig.indexKey, this.activity.code);
        itm.putExtra("dqfield", String.valueOf(this.activity.field2Data.get(DbConfig.metaVerifyFactorFn)));
        itm.putExtra("dawz", MetaDao.keyField2Bar);
        // Relies on BarsetActivity.onResume having loaded a field-2 row, because the flag is
        // unboxed from field2Data.
        itm.putExtra("ptt", ((Boolean)this.activity.field2Data.get(DbConfig.metaCheck1Fn)).booleanValue());
        this.activity.startActivity(itm);
    }

    final BarsetActivity activity;
}
