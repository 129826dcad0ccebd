/*
 * Lists the categories returned by CategoryDao.listAllEnabled. Each row shows an icon, a display
 * name, a translated linked name and a used-record count. onCreate binds the adapter to the items
 * list once. Each onStart clears and refills that same list object and then notifies the adapter,
 * so the adapter always reads current rows.
 */
package com.torralor.by_scan.scanmanage;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描管理下的下载类（选择业务） */
public class SMXzywActivity extends ScanBaseActivity {
	ListView listView;
	List items;
	BlnAdapter adapter;
	/**
	 * Extra keys added to each row map for the adapter, next to the DAO's own cateDisMingFn value.
	 */
	final String nameKey = "syming";
	final String recordCountKey = "syjls";
	final String iconKey = "ywicon";
	Map itemMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_smxzyw);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		TextView tv = (TextView) this.findViewById(R.id.title_an_tv);
		tv.setText(this.getTitle());
		listView = (ListView) this.findViewById(R.id.smxzyw_lv);
		items = new ArrayList();
		// The four keys map in order onto the four views: the icon, the name button, the
		// linked-name text and the count text.
		adapter = new BlnAdapter(this, items, R.layout.lv_item_yw, new String[] {
				iconKey, DbConfig.cateDisMingFn, nameKey, recordCountKey }, new int[] {
				R.id.liy_icon_iv, R.id.liy_yw_btn, R.id.liy_glsd_tv,
				R.id.liy_sdzjls_tv });
		listView.setAdapter(adapter);
		adapter.setOnClickListener2(R.id.liy_yw_btn, new ItemSelectListener(this));
		adapter.setViewBinder(new SdzjlsViewBinder(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sz_xzyw, menu);
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 利用listView显示下载类名称、已使用记录、下载子项数
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Clearing first keeps rows from piling up when onStart runs again.
		items.clear();
		String errMsg = CategoryDao.listAllEnabled(database,items);
		// A non-empty error text only shows a toast, and any rows already loaded are still filled
		// in.
		if (errMsg.length() > 0) {
			AlertUtils.showToast(this, errMsg);
		}
		for (Object obj : items) {
			Map item = (Map) obj;
			Map<String,Object> glsdMap = new HashMap<String,Object>();
			String syName = MetaDao.getSy(database, (String) item.get(DbConfig.cateMingFn));
			// If glsdMap is still empty after this call, the count falls back to
			// DbConfig.cateUsedNo. Otherwise it takes the cateUsedFn entry.
			CategoryDao.updateMingAlt(database, glsdMap, syName);
			item.put(nameKey, IndexDataAccess.translateName(syName));
			if (glsdMap.size() <= 0) {
				item.put(recordCountKey, DbConfig.cateUsedNo);
			} else {
				item.put(recordCountKey, glsdMap.get(DbConfig.cateUsedFn));
			}
			// 获取业务ICON类型
			item.put(iconKey, MetaDao.getYwIcon(database,
					(String) item.get(DbConfig.cateMingFn)));
		}
		// A single notify after all rows are filled redraws the list with the new data.
		adapter.notifyDataSetChanged();
	}

}
