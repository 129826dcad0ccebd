/*
 * On a long press, opens SMSgActivity for the record at that position with request code 1. The
 * record's scanIdFn value is passed as an int extra, and the position is kept in selectedPosition.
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
 * 长时间在档案上单击，进入档案保存界面，对档案进行扫描修改或删除操作;
 */
final class LlhwfItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMLlhwfActivity activity;

	LlhwfItemLongClickListener(SMLlhwfActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		try {
			Intent i = activity.newActivityIntent(SMSgActivity.class.getName());
			i.putExtra(DbConfig.scanIdFn,
					NumberUtil.parseIntOr(
							String.valueOf(((Map) ((Adapter) parent
									.getAdapter()).getItem(position))
									.get(DbConfig.scanIdFn)), 0));
			activity.startActivityForResult(i, 1);
			// selectedPosition is set only if the launch succeeded. An exception is swallowed
			// without output, and the press still counts as handled.
			activity.selectedPosition = position;
		} catch (Exception e) {
		}
		return true;
	}
}
