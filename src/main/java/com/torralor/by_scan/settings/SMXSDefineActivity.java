/*
 * Lists the fields of one category, each row with a name, up and down buttons, one check box and a
 * comment. It uses BlnAdapter over a list of row maps, with SMXSDefineItemCallback as the view
 * binder and SMXSDefineCheckListener on the check box. The category key comes from the ywmcKey
 * extra. The first onStart fills the rows with MetaDao.loadSmxsList, passes them to
 * appendSdRelationship with -1 and false, and refreshes the adapter.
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

public class SMXSDefineActivity extends ScanBaseActivity {

	ListView listView;
	List items;
	BlnAdapter adapter;
	private String categoryKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smxsdefine);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.title_an_tv)).setText(this.getTitle());

		listView = (ListView) findViewById(R.id.smxsdefine_lv);
		items = new ArrayList();
		// Keys pair with view ids by position. metaCateFn is listed twice, once for the up button
		// and once for the down button.
		adapter = new BlnAdapter(this, items,
				R.layout.lv_item_smxsdefine, 
				new String[] {
					DbConfig.metaMingFn,
					DbConfig.metaCateFn,
					DbConfig.metaCateFn,
					DbConfig.metaCheck1Fn,
					"vfn_fn_comment",
				},
				new int[] {
					R.id.lismxsd_ming_tv,
					R.id.lismxsd_up_ib,
					R.id.lismxsd_down_ib,
					R.id.lismxsd_xs_cb,
					R.id.lismxsd_comment_tv,
				}
				);
		adapter.setViewBinder(new SMXSDefineItemCallback(this));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.lismxsd_xs_cb,
				new SMXSDefineCheckListener(this));
		Intent intent = getIntent();
		categoryKey = intent.getStringExtra(DbConfig.ywmcKey);

	}//onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lldefine, menu);
		return false;
	}//onCreateOptionsMenu

	@Override
	protected void onStart() {
		super.onStart();
		// Guarded by the base-class pendingFlag, so rows are loaded only on the first onStart
		// while the flag stays set.
		if (!pendingFlag) {
			pendingFlag = true;
			MetaDao.loadSmxsList(database, items, categoryKey);
			MetaDao.appendSdRelationship(self, database, items, categoryKey,-1,false);
			adapter.notifyDataSetChanged();
		}
	}//onStart

}//class SMXSDefineActivity
