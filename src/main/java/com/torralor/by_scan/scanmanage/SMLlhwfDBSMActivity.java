/*
 * Shows records loaded through DBScanDA in a list, lets the user filter them by a chosen field and
 * jump to a code among the loaded rows, and keeps the shown totals in step with edits returned by
 * a child screen. onCreate copies two intent extras into static ParaDA fields and wires the views
 * to listener objects, each of which receives this activity. The first onStart loads the ParaDA
 * settings, builds the adapter, fills the field popup and runs searchRecords, which refills
 * records, indexMap and summaryMap together. onActivityResult then patches records and the totals
 * in memory for the row at selectedPosition.
 */
package com.torralor.by_scan.scanmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.BarcodeChecker;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;
import com.torralor.utils.MapListAdapter;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SMLlhwfDBSMActivity extends ScanBaseActivity {
	
	/**
	 * Row view of the current selection; it is cleared together with selectedPosition after a
	 * delete result.
	 */
	View selectedView;
	BlnAdapter popupAdapter;
	ListView popupList;
	/**
	 * Field choices for the title popup. There is one map per row from MetaDao.getLlxsCgRows,
	 * keyed by metaFnFn and metaMingFn, and the list is rebuilt on the first onStart.
	 */
	List popupItems;
	PopupWindow popupWindow;
	TextView titleText;
	/**
	 * Field code that searchRecords and normalizeCode filter by; it starts as
	 * DbConfig.dbScanBarFn.
	 */
	String searchType;
	EditText searchEdit;
	ListView itemList;
	Button searchButton;
	/**
	 * summaryMap holds the zsmsKey, indexKey and zjlsKey values, which start at 0 in onCreate.
	 * indexMap maps a code to a one-based row number, because locateRecord subtracts 1 before
	 * selecting.
	 */
	Map summaryMap,indexMap;
	List records;
	TextView totalText,currentText,countText;
	MapListAdapter itemAdapter;
	/**
	 * Index into records of the row a child result applies to. -1 means none, and the delete
	 * branch returns early on a negative value.
	 */
	int selectedPosition = -1;
	
	//按输入的条码定位到对应记录
	static boolean locateRecord(SMLlhwfDBSMActivity activity){
		// The input is upper-cased before it is normalized, so the lookup always uses the
		// upper-case form of what was typed.
		String code = activity.normalizeCode(activity.searchEdit.getText().toString().trim().toUpperCase());
		// Focus stays in the field with its text selected, on success and on failure alike, so the
		// next code replaces it.
		activity.searchEdit.requestFocus();
		activity.searchEdit.selectAll();
		if(activity.indexMap.containsKey(code)){
			AlertUtils.showLongToastRes(activity, R.string.msg_locateok);
			int position = (Integer) activity.indexMap.get(code);
			activity.itemList.setSelection(position - 1);
			activity.currentText.setText(position+"");
			return true;
		}
		AlertUtils.showToastRes(activity, R.string.msg_bczsmjl);
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled; any other result does nothing beyond the super call.
		if (resultCode==DbConfig.resultModified&&requestCode==1){//更新
			Bundle bundle = data.getExtras();
			// map is the element held in records, so filling it changes the list row without a new
			// query.
			Map<String, Object> map=(Map<String, Object>) records.get(selectedPosition);
			// Both quantities are read under dbScanQtyFn before fillFromBundle overwrites the
			// map's value.
			int oldVal = NumberUtil.parseIntOr(bundle.getString(DbConfig.dbScanQtyFn),0);
			int newVal = NumberUtil.parseIntOr( String.valueOf( map.get(DbConfig.dbScanQtyFn)).toString(),0);
			BundleMapFiller.fillFromBundle(map, bundle,true);
			// The shown total is adjusted by the bundle quantity minus the map quantity before
			// filling. For example, bundle 5, map 3, total 10 gives 12. Text that does not parse
			// counts as 0.
			int total = oldVal - newVal+NumberUtil.parseIntOr(totalText.getText().toString(),0);
			
			itemAdapter.notifyDataSetChanged();
			totalText.setText(total+"");
			// Brings the edited row back into view after the adapter refresh.
			ViewUtils.scrollToPosition(itemList, selectedPosition);
			
		}else if (resultCode==DbConfig.resultDeleted&&requestCode==1){//删除
			if(selectedPosition<0){
				return;
			}
			try{
				// Removing the row shifts later rows up by one, and the current-row text is reset
				// to 0.
				Map<String,Object> map=(Map<String, Object>) records.remove(selectedPosition);
				itemAdapter.notifyDataSetChanged();
				currentText.setText("0");
				countText.setText(records.size()+"");
				// The removed row's quantity is taken off the shown total. For example, a total of
				// 9 and a quantity of 2 give 7; a missing or unparsable quantity subtracts 0.
				int val = NumberUtil.parseIntOr(String.valueOf(map.get(DbConfig.dbScanQtyFn)),0);
				int val2 = NumberUtil.parseIntOr(totalText.getText().toString(),0);
				int total =val2 -val;
				totalText.setText(total+"");
			}catch(Exception e){
				
			}finally{
				// Runs even if the removal throws, so a later result never reuses a stale
				// position.
				selectedPosition=-1;
				selectedView=null;
			}
		}
		
		
		
	}
	

	
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; setFeatureInt then places
		// the title layout in the custom title area.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smllhwf);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		Intent intent = getIntent();
		// These are static fields, so other code can see their values; onStart reads outputName
		// and defaultPrefix from them.
		ParaDA.defaultPrefix = intent.getStringExtra(DbConfig.smdmcKey);
		ParaDA.outputName = intent.getStringExtra(DbConfig.ywmcKey);
		searchEdit = (EditText) findViewById(R.id.llhwf_bar_et);
		itemList = (ListView) findViewById(R.id.llhwf_cjlist_lv);
		searchButton = (Button) findViewById(R.id.llhwf_dw_btn);
		totalText = (TextView)findViewById(R.id.llhwf_zcjs_sv);
		currentText = (TextView)findViewById(R.id.llhwf_sy_sv);
		countText = (TextView)findViewById(R.id.llhwf_zjls_sv);
		// The counters start at 0 so that they are defined before the first query.
		summaryMap = new HashMap<String, Object>();
		summaryMap.put(DbConfig.zsmsKey, 0);
		summaryMap.put(DbConfig.indexKey, 0);
		summaryMap.put(DbConfig.zjlsKey, 0);
		
		records = new ArrayList();
		indexMap = new HashMap<String, Object>();
        // Inflated with no parent, which is what the InflateParams suppression covers.
        View popupView= LayoutInflater.from(this)
          .inflate(R.layout.popuplistitemselect, null);
        // The width comes from a dimension resource and the height wraps the list; the final true
        // makes the popup focusable.
        popupWindow=new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.field_popupselect_width), 
        LinearLayout.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setFocusable(true);
        // A background drawable is set together with setOutsideTouchable so that a touch outside
        // closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupList = (ListView) popupView.findViewById(R.id.popupindex_lv);
        popupItems = new ArrayList();
        popupAdapter = new BlnAdapter(SMLlhwfDBSMActivity.this,popupItems, R.layout.lv_item_field,
				new String[] { DbConfig.metaMingFn },new int[] { R.id.fieldli_ming_tv });
        
        popupList.setAdapter(popupAdapter);
        popupList.setOnItemClickListener(new DbsmItemClickListener(SMLlhwfDBSMActivity.this));
        titleText = (TextView)findViewById(R.id.title_ran_tv);
        // Placeholder text. onStart replaces it with the display name of the dbScanBarFn field
        // when that row exists.
        titleText.setText(getString(R.string.scan_bar));
        titleText.setOnClickListener(new DbsmDropdownClickListener(SMLlhwfDBSMActivity.this));
        searchType = DbConfig.dbScanBarFn;//过滤条件
        
      	//-- 搜索
      	searchEdit.setOnEditorActionListener(new DbsmEditorActionListener(SMLlhwfDBSMActivity.this));
      	searchEdit.setOnKeyListener(new DbsmKeyListener(SMLlhwfDBSMActivity.this));
      	searchButton.setOnClickListener(new DbsmQueryClickListener(SMLlhwfDBSMActivity.this));
      	itemList.setOnItemLongClickListener(new DbsmItemLongClickListener(SMLlhwfDBSMActivity.this));
      
      	//启动速录流
      	createFlowView();
		
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode,android.view.KeyEvent event){
		// A back key, as judged by BackKeyFilter, triggers the search button's click on
		// ACTION_DOWN and is consumed. All other keys and actions go to super.
		if (BackKeyFilter.isBackKey(keyCode, event)) {
			if (event.getAction() ==KeyEvent.ACTION_DOWN ){
				searchButton.callOnClick();
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event); 
	}
	
	/**
	 * Cuts the code with BarcodeChecker.cutBarcode only when the filter field is dbScanBarFn,
	 * compared without regard to case; any other field gets the code back unchanged.
	 */
	final String normalizeCode(String  code){
		
		if(DbConfig.dbScanBarFn.equalsIgnoreCase(searchType)){
			return BarcodeChecker.cutBarcode(code);
		}
		return code;
	}

	/**
	 * Clears records first, so whatever the outcome, the list holds only this query's rows.
	 */
	final boolean searchRecords(){
		records.clear();

		String  condition = searchEdit.getText().toString().trim();
		if(DbConfig.dbScanBarFn.equals(searchType)){
			condition = normalizeCode(condition);
		}
		
		// DBScanDA.queryListMaps fills records, indexMap and summaryMap and returns an empty
		// string when there is no message to show.
		String msg = DBScanDA.queryListMaps(database,records , indexMap, summaryMap, ParaDA.llxsCgCodes, searchType, condition);
		// A non-empty message means the query failed. The totals are then left untouched, and the
		// adapter is told that the list was emptied.
		if(msg.length()>0){
			itemAdapter.notifyDataSetChanged();
			AlertUtils.showToast(SMLlhwfDBSMActivity.this, msg);
			return false;
		}else{
			// The totals shown come from summaryMap as this query filled it.
			totalText.setText(summaryMap.get(DbConfig.zsmsKey)+"");
			countText.setText(summaryMap.get(DbConfig.zjlsKey)+"");
			itemAdapter.notifyDataSetChanged();
			
			return true;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag comes from ScanBaseActivity. The setup below runs only on the first start,
		// so later starts keep the in-memory records and totals.
		if(!pendingFlag){//尚未初始化时
			pendingFlag = true;
		    updateScanState();
			((TextView)findViewById(R.id.title_an_tv))
				.setText(ScanDA.lookupKey(ParaDA.outputName));
			((TextView)findViewById(R.id.title_lan_tv))
				.setText(CategoryDao.afterSeparator(ParaDA.defaultPrefix));
			
			// This must run before the adapter is built, because the adapter uses ParaDA.llxsCgCodes
			// and tableRowsAp.
			ParaDA.loadAll(database, ParaDA.outputName);
			
			// The adapter binds records to the row layout and must exist before searchRecords,
			// which notifies it.
			itemAdapter= new MapListAdapter(SMLlhwfDBSMActivity.this,records , R.layout.lv_item_smjl,
					ParaDA.llxsCgCodes, ParaDA.llxsCgRows);
			
			itemList.setAdapter(itemAdapter);
			
			popupItems.clear();//先清空
			// Each row gives a field code in row[0] and its display name in row[1].
			String[][] rows = MetaDao.getLlxsCgRows(database, ParaDA.outputName);
			for(String[] row:rows){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(DbConfig.metaFnFn, row[0]);
				map.put(DbConfig.metaMingFn, row[1]);
				// The dbScanBarFn row supplies the name for the title and for the label beside the
				// input.
				if(row[0].equals(DbConfig.dbScanBarFn)){
					titleText.setText(row[1]);
					((TextView)findViewById(R.id.llhwf_bar_sv)).setText(row[1]);
				}
				popupItems.add(map);
			}
			
			popupAdapter.notifyDataSetChanged();
			
			searchRecords();//查询数据
			
		}
		// Runs on every start, including the first one, where it follows the query.
		fillPendingInput();
	}

 

}
