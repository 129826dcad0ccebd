/*
 * Lists enabled categories with their display name and a used value; each name button is handled
 * by SDItemClickListener. The list is rebuilt on every onStart: items is cleared,
 * CategoryDao.listEnabled fills it, any returned error text is shown as a toast, and the adapter
 * is refreshed.
 */
package com.torralor.by_scan.sd;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.UpdateScanActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDActivity extends UpdateScanActivity {
	ListView listView;
	BlnAdapter adapter;
	Map valueMap;
	List<Map<String, Object>> items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sd);

		listView = (ListView) findViewById(R.id.sd_lv);
		items = new ArrayList();

		adapter = new BlnAdapter(this, items, R.layout.lv_item_sy, new String[] { DbConfig.cateDisMingFn, DbConfig.cateUsedFn },
				new int[] { R.id.syli_syming_btn, R.id.syli_zjls_tv });
		listView.setAdapter(adapter);
		adapter.setOnClickListener2(R.id.syli_syming_btn, new SDItemClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sd, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// There is no pendingFlag guard here, so clearing first stops rows from repeating on each
		// start.
		items.clear();
		String errMsg = CategoryDao.listEnabled(database, items);
		// A non-empty string means an error; the adapter is refreshed either way.
		if (errMsg.length() > 0) {
			AlertUtils.showToast(this, errMsg);
		}
		adapter.notifyDataSetChanged();
	}
}
