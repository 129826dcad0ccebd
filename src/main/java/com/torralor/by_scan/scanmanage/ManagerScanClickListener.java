/*
 * Starts a scan from the manager screen. CategoryDao.createSmd is called with the database and the
 * current output name, and it fills nameAltMap. That map's cateMingFn entry and the output name
 * are then passed to SMScanActivity.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

import java.util.HashMap;
import java.util.Map;

/**
 * 顶部扫描标题单击，进入扫描操作
 */
final class ManagerScanClickListener implements View.OnClickListener {
	final SMManagerActivity activity;

	ManagerScanClickListener(SMManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// A fresh map is made on each click, so if createSmd leaves cateMingFn unset, the extra is
		// null.
		Map<String,String> nameAltMap=new HashMap<String,String>();
		//新建大扫描编号
		CategoryDao.createSmd(activity.database, ParaDA.outputName, nameAltMap);
		Intent intent = activity.newActivityIntent(SMScanActivity.class.getName());
		intent.putExtra(DbConfig.smdmcKey, (String) nameAltMap.get(DbConfig.cateMingFn));
		intent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
		activity.startActivity(intent);
	}
}
