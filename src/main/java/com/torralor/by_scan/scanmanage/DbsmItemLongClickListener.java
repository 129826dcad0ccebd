/*
 * On a long press, opens SMSgDBSMActivity for the record at that position with request code 1. The
 * record's dbScanIdFn value is passed as an int extra, and the position is kept in the activity's
 * selectedPosition.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.NumberUtil;

import java.util.Map;

/**
 * 本类对长时间在当前档案上保持单击时的用户响应情况进行处理<br>
 * 长时间在档案上单击，进入档案保存界面，对档案进行扫描修改或删除操作
 */
final class DbsmItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMLlhwfDBSMActivity activity;

	DbsmItemLongClickListener(SMLlhwfDBSMActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		Intent i;
		try {
			i = activity.newActivityIntent(SMSgDBSMActivity.class.getName());

			i.putExtra(DbConfig.dbScanIdFn,
					NumberUtil.parseIntOr(
							String.valueOf(((Map) ((Adapter) parent
									.getAdapter()).getItem(position))
									.get(DbConfig.dbScanIdFn)), 0));
			activity.startActivityForResult(i, 1);
			// selectedPosition is set only if the launch did not throw. An exception is printed,
			// and the press is still reported as handled.
			activity.selectedPosition = position;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}
}
