/*
 * On a long press, opens the name-editing screen for one row of activity.fields. The tag gives the
 * row index, which is stored in selectedPos. Three of the row's values, a fixed type and a note
 * travel as intent extras.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.R;
import com.torralor.by_scan.settings.MNameActivity;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class SDDefineLongClickListener implements View.OnLongClickListener {
	final SDDefineActivity activity;

	SDDefineLongClickListener(SDDefineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		int position = Integer.parseInt(String.valueOf(v.getTag()));
		{
			// The index is stored on the activity before the screen starts, so it is still there
			// after this call returns.
			activity.selectedPos = position;
			Map<String, Object> item = activity.fields.get(position);
			Intent intent = activity
					.newActivityIntent(MNameActivity.class.getName());
			// String.valueOf turns a missing map value into the text "null" rather than leaving
			// the extra out.
			intent.putExtra(DbConfig.ywfmKey,
					String.valueOf(item.get(DbConfig.metaMingFn)));
			intent.putExtra(DbConfig.ywfnKey,
					String.valueOf(item.get(DbConfig.metaFnFn)));
			intent.putExtra(DbConfig.ywmcKey,
					String.valueOf(item.get(DbConfig.metaCateFn)));
			intent.putExtra(DbConfig.mtKey, com.torralor.scan.MetaDao.mtSd);
			intent.putExtra("mname/note", activity.getString(R.string.msg_sddefine_001));
			activity.startActivityForResult(intent,
					activity.requestCode);
		}
		// Returning false leaves the long press unconsumed, so other handlers on the view may
		// still react.
		return false;
	}

}
