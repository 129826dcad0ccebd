/*
 * Shows the rows that MetaDao.loadXfList returns for the category named by the intent extra
 * DbConfig.ywmcKey. Each row has a checkbox, up and down buttons and a comment, and the rows are
 * loaded only on the first start.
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
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class XFDefineActivity extends ScanBaseActivity {

	ListView listView;
	List<Map<String, Object>> items;
	BlnAdapter adapter;
	private String extraValue;

	// 返回被选中的项数
	final int countChecked() {
		// Counts rows whose metaCheck1Fn value is true. Each row must hold a Boolean there,
		// because a missing value fails on unboxing. An empty list gives 0.
		int result = 0;
		for (Map<String, Object> m : items) {
			if ((Boolean) m.get(DbConfig.metaCheck1Fn)) {
				result++;
			}
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_xfdefine);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());

		listView = (ListView) findViewById(R.id.xfdefine_lv);
		items = new ArrayList<>();
		// metaCateFn is bound twice, once to the up button and once to the down button;
		// ListItemBinder decides how each view shows it.
		adapter = new BlnAdapter(this, items, R.layout.lv_item_xfdefine,
				new String[] { DbConfig.metaMingFn,
						DbConfig.metaCateFn,
						DbConfig.metaCateFn,
						DbConfig.metaCheck1Fn, "vfn_fn_comment" },
				new int[] { R.id.lixfd_ming_tv, R.id.lixfd_up_ib,
						R.id.lixfd_down_ib, R.id.lixfd_xs_cb,
						R.id.lixfd_comment_tv });
		adapter.setViewBinder(new ListItemBinder(this));
		listView.setAdapter(adapter);
		adapter.setOnCheckedChangeListener2(R.id.lixfd_xs_cb,
				new ItemCheckListener(this));
		// Null when the intent has no such extra; the value is passed as is to both MetaDao loads
		// in onStart.
		extraValue = getIntent().getStringExtra(
				DbConfig.ywmcKey);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!pendingFlag) {
			pendingFlag = true;

			MetaDao.loadXfList(database, items,
					extraValue);
			MetaDao.appendSdRelationship(self,
					database, items, extraValue, -1, false);
			// 列表刷新
			adapter.notifyDataSetChanged();

		}
	}

}
