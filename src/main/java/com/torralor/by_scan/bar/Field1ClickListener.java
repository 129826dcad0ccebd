/*
 * Opens TagfieldsetActivity to change field 1 of the current code. It passes the code, the current
 * field key ("dqfield"), the slot keyField1Bar ("dawz") and the name-prefix flag ("ptt").
 */
package com.torralor.by_scan.bar;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

/**
 *
 * 字段1修改
 *
 */
final class Field1ClickListener implements android.view.View.OnClickListener {
    Field1ClickListener(BarsetActivity tf)
    {
        this.activity = tf;
    }

    public final void onClick(View view)
    {
        Intent itm = this.activity.newActivityIntent(com.torralor.by_scan.bar.TagfieldsetActivity.class.getName());
        itm.putExtra(DbConfig.indexKey, this.activity.code);
        itm.putExtra("dqfield", String.valueOf(this.activity.field1Data.get(DbConfig.metaVerifyFactorFn)));
        itm.putExtra("dawz", MetaDao.keyField1Bar);//字段1,
        // Relies on BarsetActivity.onResume having loaded a field-1 row, because the flag is
        // unboxed from field1Data.
        itm.putExtra("ptt", ((Boolean)this.activity.field1Data.get(DbConfig.metaCheck1Fn)).booleanValue());
        this.activity.startActivity(itm);
    }

    final BarsetActivity activity;
}
