/*
 * Long-pressing a row opens SMSgDBSMActivity for that row's scan id under request code 1, and
 * always reports the press as consumed.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.NumberUtil;

import java.util.Map;

final class SMDbsmItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SMDbsmActivity activity;

	SMDbsmItemLongClickListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		try {
			Intent intent = activity.newActivityIntent(SMSgDBSMActivity.class.getName());
			Map<String, Object> sgItem = (Map<String, Object>) ((Adapter) parent.getAdapter()).getItem(position);
			// The id is read as text and parsed, falling back to 0 when it is absent or not a
			// number.
			int index = NumberUtil.parseIntOr(sgItem.get(DbConfig.dbScanIdFn) + "", 0);
			intent.putExtra(DbConfig.dbScanIdFn, index);
			activity.startActivityForResult(intent, 1);
			// The row is saved as one below the position, so position 3 gives 2; it is set only if
			// the launch did not throw.
			activity.selectedRow = position - 1;
		} catch (Exception e) {
		}
		return true;
	}
}
