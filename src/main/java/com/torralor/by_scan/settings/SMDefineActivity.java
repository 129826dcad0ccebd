/*
 * Lists the fields of one category, each row with a name, up and down buttons, three check boxes
 * and a comment. Each check box has its own listener, and the name area has a long-click listener.
 * Row maps live in items and are drawn through BlnAdapter with SMDefineItemCallback as the view
 * binder. The first onStart loads flags with MetaDao.loadSmFlags and then runs reloadItems(-1),
 * which other code can call with another index. A renamed field comes back through
 * onActivityResult, which writes the new name into the row at position.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SMDefineActivity extends ScanBaseActivity {

	ListView listView;
	List items;
	BlnAdapter adapter;
	/**
	 * Index into items of the row whose rename result is awaited. It must be set before the rename
	 * screen returns, because onActivityResult writes the returned name into that row.
	 */
	protected int position;
	private String categoryKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smdefine);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.title_an_tv)).setText(this.getTitle());
		listView = (ListView) findViewById(R.id.smdefine_lv);
		items = new ArrayList();
		// metaMingFn is bound twice: to the name text and to the surrounding layout that carries
		// the long-click listener. metaCateFn feeds both move buttons.
		adapter = new BlnAdapter(this, items,
				R.layout.lv_item_smdefine, 
				new String[] {
					DbConfig.metaMingFn,
					DbConfig.metaCateFn,
					DbConfig.metaCateFn,
					DbConfig.metaCheck1Fn,
					DbConfig.metaCheck2Fn,
					DbConfig.metaCheck3Fn,
					"vfn_fn_comment",
					DbConfig.metaMingFn,
				},
				new int[] {
					R.id.lismd_ming_tv,
					R.id.lismd_up_ib,
					R.id.lismd_down_ib,
					R.id.lismd_lr_cb,
					R.id.lismd_jl_cb,
					R.id.lismd_jy_cb,
					R.id.lismd_comment_tv,
					R.id.lismd_ming_rl,
				}
				);
		adapter.setViewBinder(new SMDefineItemCallback(this));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.lismd_lr_cb,
				new SMDefineRefreshCheckListener(this));
		adapter.setOnCheckedChangeListener2(R.id.lismd_jl_cb,
				new SMDefineCheckListener(this));
		adapter.setOnCheckedChangeListener2(R.id.lismd_jy_cb,
				new SMDefineFlagCheckListener(this));
		final SMDefineLongClickListener longClickListener = new SMDefineLongClickListener(this);
		adapter.setOnLongClickListener2(R.id.lismd_ming_rl, longClickListener);
		Intent intent = getIntent();
		categoryKey = intent.getStringExtra(DbConfig.ywmcKey);
	}//onCreate

	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// request code 1: a renamed field comes back from MNameActivity
		if (resultCode == RESULT_OK && 
				requestCode == 1) {
			// Only the in-memory row map changes: the ywfmKey extra is stored under metaMingFn,
			// and the adapter refresh then shows it.
			Map map = (Map) items.get(position);
			map.put(DbConfig.metaMingFn, data.getStringExtra(DbConfig.ywfmKey));
			adapter.notifyDataSetChanged();
		}
	}//onActivityResult

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.smdefine, menu);
		return true;
	}//onCreateOptionsMenu

	@Override
	protected void onStart() {
		super.onStart();
		if (!pendingFlag) {
			pendingFlag = true;
			MetaDao.loadSmFlags(database, items, categoryKey);
			reloadItems(-1);
			adapter.notifyDataSetChanged();
		}
	}//onStart

	/**
	 * Passes refreshed through to MetaDao.appendSdRelationship with true as the last argument,
	 * where the other two define screens pass false. onStart passes -1.
	 */
	final protected void reloadItems(int refreshed) {
		MetaDao.appendSdRelationship(self, database, items, 
				categoryKey,refreshed, true);
		adapter.notifyDataSetChanged();
	}

}//SMDefineActivity
