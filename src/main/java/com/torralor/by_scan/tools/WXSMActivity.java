/*
 * Scan-and-send screen. A typed or scanned barcode is checked, can be looked up in the chosen
 * index to fill field labels, is saved as a scan record, and is sent as text built from
 * WxScanConfig's template. validateInput sets input and inputRejected, and both submitInput and
 * sendInput depend on that result. sendInput runs the request on a worker thread, and sendIdle
 * blocks a second send while it runs. Messages posted to messageHandler show confirmations and put
 * the saved record at the top of the list on the UI thread. onStart reloads records once per
 * pendingFlag cycle and, whenever no progress dialog is showing, reloads settings and rebuilds the
 * field labels.
 */
package com.torralor.by_scan.tools;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.scan.WxScanConfig;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.by_scan.scanmanage.FieldLayoutBuilder;
import com.torralor.system.LicenseGuard;
import com.torralor.utils.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSMActivity extends ScanBaseActivity implements Handler.Callback {
	/**
	 * Created in onCreate, so handleMessage runs on the UI thread and can touch views for worker
	 * threads.
	 */
	protected Handler messageHandler;
	RelativeLayout giLayout;
	/**
	 * labelViews maps a field key to the TextView that shows its value; FieldLayoutBuilder fills
	 * it in onStart and validateInput reads it.
	 */
	Map labelTexts, labelViews;
	Resources resources;
	Map resultMap;
	TextView pathLabel;
	ProgressDialog progressDialog4;
	/**
	 * Row count captured when an export or upload starts.
	 */
	int itemCount;
	Button clearButton, exportButton;
	Button uploadButton;
	Button sendButton;
	TextView countText;
	EditText barInput;
	ListView itemList;
	SimpleAdapter itemAdapter;
	/**
	 * Newest row first; each map carries "no", the barcode and the time-of-day text.
	 */
	List<Map<String, Object>> items;
	View headerView;
	protected int selectedRow, doneCount;
	
	/**
	 * what codes for handleMessage; the two done codes are accepted there but trigger nothing.
	 */
	final int msgUploadDone = 1;
	final int msgExportDone = 2;
	final int msgConfirmClear = 3;
	final int msgConfirmDelete = 4;
	final int msgAddScanned = 5;
	final int msgShowText = 6;
	
	Runnable exportTask = new WxsmExportProgressRunnable(this);
	Runnable uploadTask = new WxsmUploadProgressRunnable(this);
	
	/** Called when the activity is first created. */


		
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_wxsm);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
		
		giLayout = (RelativeLayout) findViewById(R.id.wxsm_gi_rl);
		labelTexts = new HashMap<>();
		labelViews = new HashMap<>();

		resources = getResources();
		resultMap = new HashMap<>();
		
		pathLabel = (TextView) findViewById(R.id.title_lan_tv);
		
		findViewById(R.id.title_rbtn_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.title_rbtn_btn).setOnClickListener(new WxsmOpenSetListener(this));
		
		clearButton = (Button) findViewById(R.id.wxsm_clear_btn);
		exportButton = (Button) findViewById(R.id.wxsm_export_btn);
		uploadButton = (Button) findViewById(R.id.wxsm_upload_btn);
		
		sendButton = (Button) findViewById(R.id.wxsm_send_btn);
		countText = (TextView) findViewById(R.id.wxsm_allcount_tv);
		barInput = (EditText) findViewById(R.id.wxsm_bar_et);
		itemList = (ListView) findViewById(R.id.wxsm_lv);
		headerView = getLayoutInflater().inflate(R.layout.lv_header_wxsm, null);
		itemList.addHeaderView(headerView);
		items = new ArrayList();
		itemAdapter = new SimpleAdapter(this, 
				items, R.layout.lv_item_wxsm, 
				new String[]{"no", DbConfig.smBarFn, DbConfig.smSdtFn}, 
				new int[]{R.id.liw_no_tv, R.id.liw_bar_tv, R.id.liw_time_tv});
		itemList.setAdapter(itemAdapter);
		
		messageHandler = new Handler(this);
		
		clearButton.setOnClickListener(new WxsmClearClickListener(this));
		
		exportButton.setOnClickListener(new WxsmExportClickListener(this));
		
		uploadButton.setOnClickListener(new WxsmUploadClickListener(this));
		
		sendButton.setOnClickListener(new WxsmSendClickListener(this));
		

		itemList.setOnItemLongClickListener(new WxsmItemLongClickListener(this));
		
		barInput.setOnEditorActionListener(new WxsmEditorActionListener(this));
    	
    	barInput.setOnKeyListener(new WxsmKeyListener(this));
		
    	createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wxsm, menu);
		return false;
	}
	
	int mode = 1;
	/**
	 * Starts true, so a send before any check runs validateInput first.
	 */
	boolean inputRejected = true;
    /**
     * False while a send request is in flight; sendInput refuses to start another.
     */
    boolean sendIdle = true;
	/**
	 * The last text read by validateInput. Saving and sending use this value, not the field's
	 * current text.
	 */
	String input = "";
	
    /**
     * inputRejected ends false only when the text is non-empty, a license unit is consumed, the
     * index lookup does not block it and the duplicate check passes.
     */
    final void validateInput() {
    	// Resetting first means any early exit leaves the input rejected.
    	inputRejected = true;
    	input = barInput.getText().toString();
    	if (input == null || input.isEmpty()) {
    		AlertUtils.showToastRes(self, R.string.msg_wxsm_014);
    		barInput.requestFocus();
			barInput.selectAll();
    	} else if (LicenseGuard.consumeUnit(self, database, ParaDA.smWxsmVal)) {
    		
    		// The index lookup is skipped when AlertUtils.isEmpty reports outputTitle empty.
    		if (!AlertUtils.isEmpty(ParaDA.outputTitle)) {
    			resultMap.clear();
    			String msg = IndexDataAccess.queryMap(database, resultMap, input);
    			// Each configured field that has a view on screen gets the looked-up value, or is
    			// blanked so no value stays from the previous barcode.
    			for (int i = 0; i < ParaDA.sdCgRows.length; i++) {
    				if (labelViews.containsKey(ParaDA.sdCgRows[i][0])) {
    					if (resultMap.containsKey(ParaDA.sdCgRows[i][0])) {
    						((TextView) labelViews.get(ParaDA.sdCgRows[i][0])).setText(String.valueOf(resultMap.get(ParaDA.sdCgRows[i][0])));
    					} else {
    						((TextView) labelViews.get(ParaDA.sdCgRows[i][0])).setText("");
    					}
    				}
    			}
    			if (msg.length() > 0) {
    				boolean notFound = IndexDataAccess.isNotFoundMessage(msg);
    				// A message that is not "not found" always rejects the input. A not-found
    				// message rejects it only when barExists is set; otherwise the code goes on.
    				if ((WxScanConfig.barExists && notFound) || !notFound) {
    					AlertUtils.showToast(self, msg);
    		    		barInput.requestFocus();
    					barInput.selectAll();
    					return;
    				}
    			}
    		}
    		
    		// With prEnabled, a stored record for this barcode whose status is "1" rejects the
    		// input.
    		if (WxScanConfig.prEnabled && ScanDao.queryStatus(self, database, ParaDA.smWxsmVal, input).equals("1")) {
        		AlertUtils.showToastRes(self, R.string.msg_wxsm_015);
        		barInput.requestFocus();
    			barInput.selectAll();
        	} else {
        		inputRejected = false;
        	}
    		
    	}
    }
    
    // 回车确认条码；开启自动发送时直接发送
    static boolean submitInput(WXSMActivity activity) {
    	activity.validateInput();
    	boolean handled;
    	if (activity.inputRejected) {
    		handled = false;
    	} else {
    		if (WxScanConfig.autoSendEnabled) {
    			// inputRejected is already false here, so sendInput sends without
    			// revalidating.
    			activity.sendInput();
    		}
    		// Focus and selection stay on the field so the next scan overwrites the barcode.
    		activity.barInput.requestFocus();
    		activity.barInput.selectAll();
    		handled = true;
    	}
    	return handled;
    }
	
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == msgUploadDone || msg.what == msgExportDone) {
		} else if (msg.what == msgConfirmClear) {
			AlertUtils.showConfirmDialog(this, 
					getString(R.string.msg_wxsm_008),
					getString(R.string.msg_wxsm_009),
					new WxsmClearConfirmListener(this));
		} else if (msg.what == msgConfirmDelete) {
			AlertUtils.showConfirmDialog(this, 
					getString(R.string.msg_wxsm_011),
					getString(R.string.msg_wxsm_012),
					new WxsmDeleteConfirmListener(this));
		} else if(msg.what == msgAddScanned) {
			ScanBaseActivity activity = self;
			SQLiteDatabase db = database;
			// This saves the last validated input as a record; an empty status means success.
			String status = ScanDao.saveRecord(activity, db, 
					ScanDao.createRecord(ParaDA.smWxsmVal, input, 1));
			
			if (AlertUtils.isEmpty(status)) {
				Map lastMap = new HashMap();
				
				// Reading back the newest record lets the list show stored values, including its
				// timestamp.
				String msgText = 
						ScanDao.getLastMap(self, database, lastMap, ParaDA.smWxsmVal);
				
				if (AlertUtils.isEmpty(msgText)) {
				
					String date = (String)lastMap.get(DbConfig.smSdtFn);
					// Keeps only the text after the first space, so "D T" becomes "T"; with no
					// space, indexOf gives -1 and the whole string is kept.
					date = date.substring(date.indexOf(" ") + 1);
					lastMap.put(DbConfig.smSdtFn, date);
					// The number is the count before insertion, so with 4 rows the new one gets 5
					// and goes to the top.
					lastMap.put("no", items.size() + 1);
					
					items.add(0, lastMap);
					countText.setText(String.valueOf(items.size()));
					
					itemAdapter.notifyDataSetChanged();
					// The field is cleared only after a successful save; on failure the text stays
					// selected for a retry.
					barInput.setText("");
					
					AlertUtils.showOkToast(self, "OK");
				}
				
				barInput.requestFocus();
				barInput.selectAll();
			} else {
				// Status values that ParaDA.isErrTryCq accepts are not shown as a toast.
				if (!ParaDA.isErrTryCq(status))
					AlertUtils.showToast(this, status);
				
				barInput.requestFocus();
				barInput.selectAll();
			}
			
		} else if (msg.what == msgShowText) {
			AlertUtils.showToast(self, (String) msg.obj);
			barInput.selectAll();
		}
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// Handler that does nothing.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
		// The whole refresh is skipped while progressShowing is set.
		if (!progressShowing) {
			if (!pendingFlag) {
				pendingFlag = true;
		    	
				updateScanState();
				
				LicenseGuard.refreshState(database, ParaDA.smWxsmVal);
				
				// 读扫描数据
				items.clear();
				List result = new ArrayList();
				ScanDao.queryRecordMaps(database, result, ParaDA.smWxsmVal);
				// Rows are numbered in query order but each is inserted at the front, so with 3
				// records the last one read shows "3" at the top.
				int i = 1;
				Map item;
				String date;
				
				for (Object obj : result) {
					item = (Map) obj;
					item.put("no", String.valueOf(i));
					date = (String)item.get(DbConfig.smSdtFn);
					date = date.substring(date.indexOf(" ") + 1);
					item.put(DbConfig.smSdtFn, date);
					items.add(0, item);
					i++;
				}

				itemAdapter.notifyDataSetChanged();
				countText.setText(String.valueOf(items.size()));
			}

    		WxScanConfig.loadSettings(database);
    		ParaDA.outputTitle = WxScanConfig.indexValue;
    		// An empty index setting falls back to the placeholder label, so outputTitle is
    		// non-empty after this.
    		if (ParaDA.outputTitle.isEmpty()) {
				ParaDA.outputTitle = getString(R.string.sdqh_nosd_item);
			}
    		pathLabel.setText(IndexDataAccess.translateName(ParaDA.outputTitle));
			
			// 刷新字段显示
			giLayout.removeAllViews();
			labelTexts.clear();
			labelViews.clear();

			// These shared fields are replaced before layoutFields, and validateInput later walks
			// sdCgRows against labelViews.
			ParaDA.sdCodes = MetaDao.getSdCodes(database, ParaDA.outputTitle);
			ParaDA.sdCgRows = MetaDao.getSdCgRows(database, ParaDA.outputTitle);
			FieldLayoutBuilder.layoutFields(self, resources, giLayout, labelViews, labelTexts);
			
			fillPendingInput();
		}
	}
	
	final void startExport() {
		// Captures the row count; with no rows only a toast appears, otherwise progress shows and
		// the export runs on a new thread.
		itemCount = items.size();
		if (itemCount <= 0) {
			AlertUtils.showToastRes(self, R.string.txt_myjl);
		} else {
			showProgress(getString(R.string.msg_wxsm_001));
			new Thread(new WxsmExportRunnable(this)).start();
		}
	}
	
	final void startUpload() {
		// Stores the count for the upload thread; with no rows, nothing starts.
		itemCount = items.size();
		if (itemCount <= 0) {
			AlertUtils.showToastRes(self, R.string.txt_myjl);
		} else {
			showProgress(String.format(getString(R.string.msg_wxsm_003),
	    					getString(R.string.txt_wxsm)));
	    	new Thread(new WxsmUploadRunnable(this)).start();
		}
	}
	
	final void sendInput() {
		// A second send is refused while the previous request is pending.
		if (!sendIdle) {
    		AlertUtils.showToastRes(self, R.string.msg_wxsm_016);
    		return;
    	}
    	// Input already accepted by submitInput is not checked again; otherwise validation runs
    	// now and can stop the send.
    	if (inputRejected) {
    		validateInput();
    		if (inputRejected) {
    			return;
    		}
    	}
    	
    	// Marks the input as used, so the next send must validate fresh input.
    	inputRejected = true;
    	// 计算格式化输出内容(分隔/连接符)
    	String output = WxScanConfig.formatTemplate
    			.replace(WxScanConfig.itemBarKey, input)
    			.replace(WxScanConfig.itemEnterKey, "\r")
    			.replace(WxScanConfig.itemTabKey, "\t");
    	
    	progressDialog4 = AlertUtils.createProgressDialog(self, R.string.msg_wxsm_017);
    	
    	progressDialog4.show();
		// Set after the dialog shows; WxsmRequestRunnable receives the formatted text.
		sendIdle = false;
		
    	new Thread(new WxsmRequestRunnable(this, output)).start();
	}
	
}
