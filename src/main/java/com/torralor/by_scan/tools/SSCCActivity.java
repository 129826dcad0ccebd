/*
 * Searches the entered text across index records and scan records and shows each hit as a title
 * plus "label:value" lines. onStart builds fieldMap once per pendingFlag cycle from the field rows
 * of enabled categories. bindTitleClick uses that map to format hits from
 * IndexDataAccess.queryMaps and ScanDA.getListMap, and drops hits whose category has no entry.
 * Each search first consumes a license unit through LicenseGuard.
 */
package com.torralor.by_scan.tools;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.system.LicenseGuard;
import com.torralor.utils.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SSCCActivity extends ScanBaseActivity {
	EditText searchEdit;
	Button searchButton;
	ListView resultList;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
	 */
	List items;
	SimpleAdapter adapter;
	/**
	 * fieldMap maps a category name to its rows; each row is a String[] holding a field key at [0]
	 * and its label at [1].
	 */
	Map fieldMap, extraFieldMap;
	
	/**
	 * Each hit map stores its list title and text under these two keys, and the adapter binds them
	 * to the row views.
	 */
	final String titleKey = "key_title";
	final String contentKey = "key_content";
	final String adapterKey = "key_adapter";
	final String resourcesKey = "key_resources";
	final String viewKey = "key_view";
	final String indexNameKey = "key_index_name";
	final String xsFieldsKey = "key_xs_fields";
	final String cxFieldsKey = "key_cx_fields";
	
	/**
	 * Runs one search. Empty input only shows a toast and refocuses. Otherwise the list is
	 * refilled only when LicenseGuard.consumeUnit returns true.
	 */
	final void bindTitleClick() {
		
		String input = searchEdit.getText().toString();
		if (input.isEmpty()) {
			AlertUtils.showToastRes(self, R.string.msg_sscc_001);
			searchEdit.requestFocus();
		} else {
			// Keeping the text selected lets the next scan or keystroke replace it.
			searchEdit.selectAll();
			
			if (LicenseGuard.consumeUnit(self, database, ParaDA.smSsccVal)) {
				items.clear();
				// Index hits go into the now-empty list, so they sit at the front of items.
				IndexDataAccess.queryMaps(database, items, input);
				int realTotal;
				StringBuilder sb = new StringBuilder();
				List removeItems = new ArrayList();
				String cateMing;
				String[] strFields;
				// 检索部分
				for (Object item : items) {
					Map map = (Map) item;
					cateMing = (String) map.get(DbConfig.indexCateFn);
					if (fieldMap.containsKey(cateMing)) {
						for (Object obj : (Object[]) fieldMap.get(cateMing)) {
							strFields = (String[]) obj;
							// For the category field, the display column is shown instead of the
							// raw category name.
							if (strFields[0].equals(DbConfig.indexCateFn)) {
								sb.append(strFields[1]).append(":").append(map.get(DbConfig.indexDisCateFn)).append("\r\n");
							} else {
								sb.append(strFields[1]).append(":").append(map.get(strFields[0])).append("\r\n");
							}
							
						}
						// This strips the trailing "\r\n", so "A:1\r\nB:2\r\n" becomes
						// "A:1\r\nB:2"; a category with no rows leaves an empty builder untouched.
						if (sb.length() > 2) sb.delete(sb.length() - 2, sb.length());
						map.put(titleKey,IndexDataAccess.translateName(cateMing));
						map.put(contentKey, sb.toString());
						// The builder is reused for the next hit, so it must be emptied here.
						sb.delete(0, sb.length());
					} else {
						// Removal waits until after both loops so items is not changed while it is
						// being iterated.
						removeItems.add(item);
					}
				}
				// 字段分类扫描记录匹配
				realTotal = items.size();
				ScanDA.getListMap(database, input, items);
				String sCate;
				for (int i = realTotal; i < items.size(); i++) {
					Map map = (Map) items.get(i);
					cateMing = (String) map.get(DbConfig.scanCateFn);
					// The field lookup uses the category name before the separator, while the
					// title uses the full name.
					sCate = CategoryDao.beforeSeparator(cateMing);
					if (fieldMap.containsKey(sCate)) {
						for (Object obj : (Object[]) fieldMap.get(sCate)) {
							strFields = (String[]) obj;
							// Both the category field and the sub-category field are shown through
							// their display columns.
							if (strFields[0].equals(DbConfig.scanCateFn)) {
								sb.append(strFields[1]).append(":").append(map.get(DbConfig.scanDisCateFn)).append("\r\n");
							} else if (strFields[0].equals(DbConfig.scanICateFn)) {
								sb.append(strFields[1]).append(":").append(map.get(DbConfig.scanDisICateFn)).append("\r\n");
							} else {
								sb.append(strFields[1]).append(":").append(map.get(strFields[0])).append("\r\n");
							}
							
						}
						if (sb.length() > 2) sb.delete(sb.length() - 2, sb.length());
						map.put(titleKey,ScanDA.replaceKeys(cateMing));
						map.put(contentKey, sb.toString());
						sb.delete(0, sb.length());
					} else {
						removeItems.add(map);
					}
				}
				
				// Unmatched hits of both kinds are removed in one pass after formatting.
				items.removeAll(removeItems);
				
				// The adapter wraps the same list, so a change notice is enough to redraw it.
				adapter.notifyDataSetChanged();
				// 无结果时提示
				if (items.isEmpty()) {
					AlertUtils.showToast(self, IndexDataAccess.notFoundMessage);
				}
			}
			
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sscc);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_sscc);
		
		searchEdit = (EditText) findViewById(R.id.title_sscc_bar_et);
		searchButton = (Button) findViewById(R.id.title_sscc_search_btn);
		searchButton.setOnClickListener(new SsccClickListener(this));
		searchEdit.setOnKeyListener(new SsccKeyListener(this));

		searchEdit.setOnEditorActionListener(new SsccEditorActionListener(this));
		
		items = new ArrayList();
		resultList = (ListView) findViewById(R.id.sscc_lv);
		
		// Each row shows the title and content entries of one hit map.
		adapter = new SimpleAdapter(self, 
				items, R.layout.lv_item_sscc, 
				new String[]{titleKey, contentKey}, 
				new int[]{R.id.lisscc_title_tv, R.id.lisscc_content_tv});
		resultList.setAdapter(adapter);
		
		createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.sscc, menu);
		// Returning false means the inflated menu is not shown.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Setup runs only while pendingFlag is false. Setting it here makes later starts skip the
		// reload.
		if (!pendingFlag) {
			pendingFlag = true;
	    	
	    	updateScanState();
			
			LicenseGuard.refreshState(database, ParaDA.smSsccVal);
			
			// 普通检索,取字段设置
			fieldMap = new HashMap();
			List cateItems = new ArrayList();
			CategoryDao.listEnabled(database, cateItems);
			String cateMing;
			String[][] strFields;
			for (Object item : cateItems) {
				cateMing = (String)((Map) item).get(DbConfig.cateMingFn);
					strFields = MetaDao.getSdCgRows(database, cateMing);
					fieldMap.put(cateMing, strFields);
			}
			
			extraFieldMap = new HashMap();
			List extraCateItems = new ArrayList();
			CategoryDao.listAllEnabled(database, extraCateItems);
			for (Object item : extraCateItems) {
				cateMing = (String)((Map) item).get(DbConfig.cateMingFn);
					strFields = MetaDao.getLlxsCgRows(database, cateMing);
					fieldMap.put(cateMing, strFields);
			}
			
		}
		// This runs on every start, including starts that skip the setup above.
		fillPendingInput();
	}
	

	
}
