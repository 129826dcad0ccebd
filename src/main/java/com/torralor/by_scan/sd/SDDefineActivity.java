/*
 * Edits the field definitions of one index, named by the indexKey intent extra. MetaDao.loadSdList
 * fills fields with one map per field, once per pendingFlag. Each row shows a name button, a
 * checkbox and up and down buttons, bound by SDDefineItemBinder. SDDefineCheckListener handles the
 * checkbox and SDDefineLongClickListener a long press on the name. A name returned from another
 * activity with a matching request code is written into the row at selectedPos.
 */
package com.torralor.by_scan.sd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDDefineActivity extends ScanBaseActivity {
	ListView defineList;
	BlnAdapter adapter;
	List<Map<String, Object>> fields;
	String indexName;
	protected int selectedPos;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply whose request code equals the requestCode field is applied.
		// selectedPos must still point at the row that started the request, because that row's
		// metaMingFn entry is overwritten with the ywfmKey extra.
		if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
			Map map = (Map) fields.get(selectedPos);
			map.put(DbConfig.metaMingFn, data.getStringExtra(DbConfig.ywfmKey));
			adapter.notifyDataSetChanged();
		}
	}

	// 点击输入名称

	int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置自定义标题栏布局
		setContentView(R.layout.activity_sddefine);
		// 把自定义标题设置给这个Activity
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// 获得indexName
		indexName = getIntent().getStringExtra(DbConfig.indexKey);
		TextView tv3 = (TextView) findViewById(R.id.title_an_tv);
		tv3.setText(IndexDataAccess.translateName(indexName));
		defineList = (ListView) findViewById(R.id.sddefine_lv);

		fields = new ArrayList();
		// metaSortFn is mapped twice, once to the up button and once to the down button, so both
		// views receive the row's sort value.
		adapter = new BlnAdapter(this, fields, R.layout.lv_item_sddefine, new String[] { DbConfig.metaMingFn, DbConfig.metaCheck1Fn,
				DbConfig.metaSortFn, DbConfig.metaSortFn }, new int[] { R.id.lisdd_ming_btn, R.id.lisdd_xz_cb, R.id.lisdd_up_ib,
				R.id.lisdd_down_ib });
		adapter.setViewBinder(new SDDefineItemBinder(this));
		defineList.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.lisdd_xz_cb, new SDDefineCheckListener(this));
		adapter.setOnLongClickListener2(R.id.lisdd_ming_btn, new SDDefineLongClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sddefine, menu);
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The fields are loaded only once; later starts keep the rows and any names already
		// edited.
		if (pendingFlag == false) {
			pendingFlag = true;
			MetaDao.loadSdList(database, fields, indexName);
			adapter.notifyDataSetChanged();
		}
	}
}
