/*
 * Lists the field definitions for one business type, taken from the intent extra under ywmcKey,
 * with checkboxes for two flags and up and down buttons on each row. onCreate builds the adapter
 * over an empty list. onStart fills that same list from MetaDao and refreshes the adapter, guarded
 * by pendingFlag so that the load runs only while the flag is clear.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;

import java.util.ArrayList;
import java.util.List;

public class LLDefineActivity extends ScanBaseActivity {
	List items;
	com.torralor.utils.BlnAdapter adapter;
	ListView listView;
	private String llType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_lldefine);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());

		listView = (ListView) findViewById(R.id.lldefine_lv);
		items = new ArrayList();
		// metaCateFn is bound twice, to both the up and down buttons, and the binder set below
		// receives the value for each.
		adapter = new com.torralor.utils.BlnAdapter(this, (List) items, R.layout.lv_item_lldefine, new String[] { DbConfig.metaMingFn, DbConfig.metaCateFn, DbConfig.metaCateFn, DbConfig.metaCheck1Fn, DbConfig.metaCheck2Fn, "vfn_fn_comment" }, 
				new int[] {R.id.lilld_ming_tv, R.id.lilld_up_ib, R.id.lilld_down_ib, R.id.lilld_llllhm_cb, R.id.lilld_llsmhm_cb, R.id.lilld_comment_tv});
		adapter.setViewBinder(new LlItemBinder(this));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.lilld_llllhm_cb, new LlLlCheckListener(this));
		adapter.setOnCheckedChangeListener2(R.id.lilld_llsmhm_cb, new LlSmCheckListener(this));
		// The type is read here, before onStart uses it to pick which rows to load.
		llType = getIntent().getStringExtra(DbConfig.ywmcKey);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lldefine, menu);
		return false;
	}

	protected void onStart() {
		super.onStart();
		// Setting the flag before loading keeps a later onStart from reloading while the flag
		// stays set.
		if (!pendingFlag) {
			pendingFlag = true;

			// Both loads append into items, the list the adapter already holds, so one notify
			// redraws everything.
			MetaDao.loadLlxsList(database, items, llType);
			MetaDao.appendSdRelationship(self, database, items, llType, -1, false);
			adapter.notifyDataSetChanged();
		}
	}
}
