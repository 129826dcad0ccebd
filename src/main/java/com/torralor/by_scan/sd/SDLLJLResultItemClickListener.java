/*
 * Returns a chosen search result to the caller: the clicked row's fields are copied into an
 * intent, the result is set to RESULT_OK, and the activity finishes.
 */
package com.torralor.by_scan.sd;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

import java.util.Map;

final class SDLLJLResultItemClickListener implements AdapterView.OnItemClickListener{

	final SDLLJLActivity activity;
	SDLLJLResultItemClickListener(SDLLJLActivity activity) {
		this.activity=activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onItemClick(AdapterView<?> av, View view, int position,
			long id) {
		@SuppressWarnings("rawtypes")
		Map<String, Object> item = (Map<String, Object>) ((Adapter) av
				.getAdapter()).getItem(position);
		Intent intent = new Intent();
		// Each field named in ParaDA.xfCodes is passed as text, and a missing or null value is
		// sent as an empty string; a null or empty list sends none of them.
		if (ParaDA.xfCodes!=null&&ParaDA.xfCodes.length>0) {
			for (String fn : ParaDA.xfCodes) {
				intent.putExtra(fn, (item.get(fn)==null)?"":String.valueOf(item.get(fn)));
			}
		}
		// The bar field is always added, cast straight to String, so its extra may be null.
		intent.putExtra(DbConfig.indexBarFn,
				(String) item.get(DbConfig.indexBarFn));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();	
	}
	
}
