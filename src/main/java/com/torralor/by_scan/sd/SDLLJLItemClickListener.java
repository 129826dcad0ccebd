/*
 * Handles a pick in the dropdown popup. The chosen row's code becomes activity.currentCode, its
 * display name is written to both the index bar view and the code view, and the popup closes.
 */
package com.torralor.by_scan.sd;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class SDLLJLItemClickListener implements AdapterView.OnItemClickListener {

	final SDLLJLActivity activity;
	SDLLJLItemClickListener(SDLLJLActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onItemClick(AdapterView<?> av, View view, int position,
			long id) {
		// The adapter's items must be String-keyed maps whose code and name values are Strings, or
		// the casts throw.
		@SuppressWarnings("unchecked")
		Map<String, Object> item = (Map<String, Object>) ((Adapter) av
				.getAdapter()).getItem(position);
		activity.currentCode = (String) item
				.get(DbConfig.metaFnFn);
		activity.indexBarView.setText((String) item
				.get(DbConfig.metaMingFn));
		((TextView) activity.findViewById(R.id.sdlljl_code_sv))
				.setText((String) item.get(DbConfig.metaMingFn));
		activity.popupWindow.dismiss();

	}

}
