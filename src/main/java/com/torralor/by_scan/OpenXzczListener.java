/*
 * Opens SMXzczActivity for a tapped row. The row Map is read from activity.smdItems by position,
 * so that list must match the adapter's order. The full cateMingFn value is sent as smdmcKey, and
 * the part CategoryDao.beforeSeparator returns is sent as ywmcKey.
 */
package com.torralor.by_scan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torralor.by_scan.scanmanage.SMXzczActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class OpenXzczListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    OpenXzczListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Map smd = (Map) activity.smdItems.get(position);
        Intent intent = activity.newActivityIntent(SMXzczActivity.class.getName());
        intent.putExtra(DbConfig.smdmcKey, (String) smd.get(DbConfig.cateMingFn));
        intent.putExtra(DbConfig.ywmcKey, CategoryDao.beforeSeparator((String) smd.get(DbConfig.cateMingFn)));
        activity.startActivity(intent);
    }
}
