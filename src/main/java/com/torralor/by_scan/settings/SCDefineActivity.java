/*
 * Shows the fields of one category, each row with a name, up and down buttons, one check box and a
 * comment. Rows are plain maps in items, drawn through BlnAdapter with MoveButtonBinder as the
 * view binder and SCDefineCheckListener on the check box. The category key comes from the ywmcKey
 * extra. On the first onStart, MetaDao.loadScList fills the rows, which are then passed to
 * MetaDao.appendSdRelationship before the adapter redraws.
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

public class SCDefineActivity extends ScanBaseActivity {

	ListView listView;
	List items;
	BlnAdapter adapter;
	private String categoryKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_scdefine);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.title_an_tv)).setText(this.getTitle());

		listView = (ListView) findViewById(R.id.scdefine_lv);
		items = new ArrayList();
		// Keys and view ids are listed in matching order. metaCateFn appears twice so that the up
		// and down buttons both receive the category value.
		adapter = new BlnAdapter(this, items,
				R.layout.lv_item_scdefine, 
				new String[] {
					DbConfig.metaMingFn,
					DbConfig.metaCateFn,
					DbConfig.metaCateFn,
					DbConfig.metaCheck1Fn,
					"vfn_fn_comment",
				},
				new int[] {
					R.id.liscd_ming_tv,
					R.id.liscd_up_ib,
					R.id.liscd_down_ib,
					R.id.liscd_sc_cb,
					R.id.liscd_comment_tv,
				}
				);
		adapter.setViewBinder(new MoveButtonBinder(this));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.liscd_sc_cb,
				new SCDefineCheckListener(this));
		Intent intent = getIntent();
		// categoryKey is read after the adapter is built, but it is first used in onStart, which
		// runs after onCreate.
		categoryKey = intent.getStringExtra(DbConfig.ywmcKey);
	}//onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.scdefine, menu);
		return true;
	}//onCreateOptionsMenu

	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag comes from the base class. Setting it before loading means a later onStart,
		// such as on return from another screen, skips the load while the flag stays set, so rows
		// are not appended a second time.
		if (!pendingFlag) {
			pendingFlag = true;
			MetaDao.loadScList(database, items, categoryKey);
			MetaDao.appendSdRelationship(self, database, items, categoryKey,-1,false);
			adapter.notifyDataSetChanged();
		}
	}//onStart

}//SCDefineActivity
