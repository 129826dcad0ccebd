/*
 * Shows a list of categories, each with its display name, a used value and an enable checkbox,
 * bound through BlnAdapter to the row maps that CategoryDao.listEnabledOther fills. The list is
 * loaded once, in onStart, behind the inherited pendingFlag. Checkbox changes go to
 * IndexEnableCheckListener, which receives this activity.
 */
package com.torralor.by_scan.sd;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;

public class IndexEnableSetActivity extends ScanBaseActivity {
	List items;
	BlnAdapter adapter;
	ListView enableListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置自定义标题栏布局
		setContentView(R.layout.activity_cate_enable_set);
		// 把自定义标题设置给这个Activity
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView cptv = (TextView) findViewById(R.id.title_an_tv);
		cptv.setText(getTitle());

		enableListView = (ListView) findViewById(R.id.ces_lv);
		items = new ArrayList();
		adapter = new BlnAdapter(this, items, R.layout.lv_indexitem_ces,
				new String[] { DbConfig.cateDisMingFn, DbConfig.cateUsedFn, DbConfig.cateEnableFn }, new int[] { R.id.lindexices_cate_btn,
						R.id.lindexices_zjls_tv, R.id.lindexices_enable_cb });
		enableListView.setAdapter(adapter);
		// The checkbox listener is attached by view id after the adapter is set, so it applies to
		// that checkbox in each row.
		adapter.setOnCheckedChangeListener2(R.id.lindexices_enable_cb, new IndexEnableCheckListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.cate_enable_set, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Setting pendingFlag before loading means later onStart calls keep the current rows;
		// items is never cleared here, so loading again would add a second copy.
		if (pendingFlag == false) {
			pendingFlag = true;
			CategoryDao.listEnabledOther(database, items);
			adapter.notifyDataSetChanged();
		}
	}
}
