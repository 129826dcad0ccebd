/*
 * Handles a list item click in SMActivity. It takes the clicked row's map from dataList by
 * position and starts SMXzczActivity with that row's cateMingFn string as extras.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
  final SMActivity activity;

  ListItemClickListener(final SMActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(final AdapterView<?> dmcond, final View view, final int position, final long id) {
    final Map<String, Object> itemMap = (Map<String, Object>)this.activity.dataList.get(position);
    final Intent intent = this.activity.newActivityIntent(SMXzczActivity.class.getName());

    intent.putExtra(DbConfig.smdmcKey, (String)itemMap.get(DbConfig.cateMingFn));
    // ywmcKey gets only what CategoryDao.beforeSeparator returns, while smdmcKey keeps the full
    // string.
    intent.putExtra(DbConfig.ywmcKey, CategoryDao.beforeSeparator((String)itemMap.get(DbConfig.cateMingFn)));
    // SMActivity is not finished, so it stays open beneath the new screen.
    this.activity.startActivity(intent);
  }
}
