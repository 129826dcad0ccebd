/*
 * Opens SMXzczActivity for the tapped row. The row's cateMingFn value goes in as smdmcKey, and the
 * part of it before the separator, from CategoryDao.beforeSeparator, goes in as ywmcKey.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;

import java.util.Map;

/**
 * 监听表项单击事件，当某一表项被单击后，进入到具体业务的子项界面
 */
final class ManagerXzczItemClickListener implements AdapterView.OnItemClickListener {
	final SMManagerActivity activity;

	ManagerXzczItemClickListener(SMManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row is read from records by position, so records must be in the same order as the
		// list's items.
		Map curMap = (Map) activity.records.get(position);
		Intent i = activity.newActivityIntent(SMXzczActivity.class.getName());
		i.putExtra(DbConfig.smdmcKey,
				(String) curMap.get(DbConfig.cateMingFn));
		i.putExtra(DbConfig.ywmcKey, CategoryDao
				.beforeSeparator((String) curMap
						.get(DbConfig.cateMingFn)));
		activity.startActivity(i);
	}
}
