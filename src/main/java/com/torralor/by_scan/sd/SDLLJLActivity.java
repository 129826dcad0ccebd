/*
 * Browses the records of the index named by ParaDA.outputTitle, one page at a time. The first
 * onStart loads that index's layout, creates a MapListAdapter over records, stores the total row
 * count in queryParams and in the count view, fills the field popup and runs the first query.
 * runQuery does the core work. Mode 1 starts a new search from the typed code at offset 0, and any
 * other mode reuses the last code and the stored offset. The popup sets the field to search
 * (currentCode), the back key triggers the search button, and with llActivityType 2 the result
 * rows also react to clicks.
 */
package com.torralor.by_scan.sd;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;
import com.torralor.utils.MapListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据浏览界面
 */
public class SDLLJLActivity extends ScanBaseActivity {

	
	@SuppressLint("DefaultLocale")
	boolean runQuery(int mode) {
		boolean flag = false;

		if (mode == 1) {
			records.clear();
			queryParams.put(DbConfig.searchedOffsetKey, 0);
			// 只在模式1时改变查询字符串，否则使用以前的字符串。
			searchCode = codeEdit.getText().toString().trim().toUpperCase();
			// Selecting the text lets the next typing replace the old code.
			codeEdit.selectAll();
		}
		queryParams.put(DbConfig.searchedValueKey, searchCode);
		// currentCode is the field chosen in the popup, and it starts as indexBarFn.
		queryParams.put(DbConfig.searchedFieldKey, this.currentCode);
		String errMsg = IndexDataAccess.queryPage(database, records, queryParams);
		if (errMsg.length() > 0) {
			AlertUtils.showToast(this, errMsg);
		} else {
			recordAdapter.notifyDataSetChanged();
			flag = true;
		}
		return flag;
	}

	// 显示加载提示，按当前查询条件继续载入
	void loadNextPage() {
		// Any exception from the query is swallowed and the result is ignored. The finally block
		// hides the loading text in every case.
		loadingView.setVisibility(View.VISIBLE);
		try {
			runQuery(2);
		} catch (Exception e) {
			return;
		} finally {
			loadingView.setVisibility(View.GONE);
		}
	}

	// 载入可选字段列表，并显示条码字段的名称
	private void loadFieldItems() {
		fieldItems.clear();
		// row[0] is the field name and row[1] its display name. The barcode field's display name
		// also labels the title-bar toggle and the view by the code input.
		for (String[] row : MetaDao.getSdCgRows(database, ParaDA.outputTitle)) {
			Map map = new HashMap();
			map.put(DbConfig.metaFnFn, row[0]);
			map.put(DbConfig.metaMingFn, row[1]);
			if (row[0].equals(DbConfig.indexBarFn)) {
				this.indexBarView.setText(row[1]);
				TextView tv2 = (TextView) findViewById(R.id.sdlljl_code_sv);
				tv2.setText(row[1]);
			}
			fieldItems.add(map);
		}
		fieldAdapter.notifyDataSetChanged();
	}


	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sdlljl);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		TextView tv2 = (TextView) this.findViewById(R.id.title_an_tv);
		tv2.setText(IndexDataAccess.translateName(ParaDA.outputTitle));
		
		listType = this.getIntent().getIntExtra("llActivityType", listType);
		codeEdit = (EditText) findViewById(R.id.sdlljl_code_et);

		resultList = (ListView) findViewById(R.id.sdlljl_list_lv);
		searchButton = (Button) findViewById(R.id.sdlljl_search_btn);

		sdzjlsView = (TextView) findViewById(R.id.sdlljl_sdzjls_sv);
		loadingView = (TextView) findViewById(R.id.sdlljl_loading_tv);
		loadingView.setVisibility(View.GONE);

		queryParams = new HashMap(0);
		params = new HashMap();

		LayoutInflater inflater2 = LayoutInflater.from(this);
		final View popupView2 = inflater2.inflate(R.layout.popuplistitemselect, null);

		// The popup's width comes from a dimension resource. A background drawable is set because,
		// on older platform versions, a PopupWindow without one does not close on an outside
		// touch.
		popupWindow = new PopupWindow(popupView2, getResources().getDimensionPixelSize(R.dimen.field_popupselect_width),
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupList = (ListView) popupView2.findViewById(R.id.popupindex_lv);
		fieldItems = new ArrayList();
		fieldAdapter = new BlnAdapter(this, fieldItems, R.layout.lv_item_field, new String[] { DbConfig.metaMingFn },
				new int[] { R.id.fieldli_ming_tv });

		popupList.setAdapter(fieldAdapter);
		popupList.setOnItemClickListener(new SDLLJLItemClickListener(this));

		indexBarView = (TextView) findViewById(R.id.title_ran_tv);
		indexBarView.setText(this.getString(R.string.index_bar));
		indexBarView.setOnClickListener(new SDLLJLToggleClickListener(this));
		// The barcode field is searched until another field is picked in the popup.
		currentCode = DbConfig.indexBarFn;

		codeEdit.setOnEditorActionListener(new SDLLJLEditorActionListener(this));
		codeEdit.setOnKeyListener(new SDLLJLKeyListener(this));
		searchButton.setOnClickListener(new SDLLJLSearchClickListener(this));

		resultList.setOnScrollListener(new SDLLJLScrollListener(this));
		
		// Only type 2 makes result rows clickable, as the field comment below says.
		if (listType == 2) {
			resultList.setOnItemClickListener(new SDLLJLResultItemClickListener(this));
		}

		createFlowView();
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// A key accepted by BackKeyFilter.isBackKey, on its down action, runs the search instead
		// of leaving the screen. Every other key goes to the base class.
		if (BackKeyFilter.isBackKey(keyCode, event) && event.getAction() == KeyEvent.ACTION_DOWN) {
			searchButton.callOnClick();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The setup runs only once. Later starts keep the current results and the search.
		if (pendingFlag == false) {
			pendingFlag = true;
			updateScanState();

			ParaDA.loadTabs(database, ParaDA.outputTitle);

			records = new ArrayList();
			recordAdapter = new MapListAdapter(this, records, R.layout.lv_item_sdjl, ParaDA.sdCodes,
					ParaDA.sdCgRows);
			resultList.setAdapter(recordAdapter);
			// The total from countDefaultRows is kept in pageIndex, put under zjlsKey and shown as
			// the record count.
			queryParams.put(DbConfig.indexKey, 0);
			pageIndex = IndexDataAccess.countDefaultRows(database);
			queryParams.put(DbConfig.zjlsKey, pageIndex);
			sdzjlsView.setText(new StringBuilder(String.valueOf(pageIndex)).toString());
			loadFieldItems();
			runQuery(1);
		}
		// fillPendingInput runs on every start, unlike the guarded block above.
		fillPendingInput();
	} 

	com.torralor.utils.MapListAdapter recordAdapter;
	Map queryParams;
	int pageIndex = 0;
	int listType = 1; // 为2时列表项可点击
	TextView indexBarView;
	EditText codeEdit;
	ListView resultList;
	Button searchButton;
	TextView sdzjlsView, loadingView;
	List records, fieldItems;
	Map params;

	com.torralor.utils.BlnAdapter fieldAdapter;
	PopupWindow popupWindow;
	ListView popupList;
	/**
	 * This stays empty until the first mode-1 query. Other modes send whatever value it holds.
	 */
	private String searchCode = "";
	String currentCode;
}
