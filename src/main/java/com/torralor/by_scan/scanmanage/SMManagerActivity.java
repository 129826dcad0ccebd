/*
 * Lists the entries that ScanDA.getSbMapListByKey returns for the outputName passed in the intent,
 * adds an icon and a button label to each entry's map, and lets a row start a background task. The
 * list is rebuilt on each start unless a progress display is up. deleteRecord counts the stored
 * rows for the chosen entry and, if there are any, shows progress and starts ManagerExportTask on
 * a new thread.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SMManagerActivity extends ScanBaseActivity implements Handler.Callback{

	
	Button  deleteButton;
	ListView recordList;
	final int ACTION_DELETE = 1,ACTION_EXPORT=2;
	int pendingCount;
	final String pendingKey = "ywicon";
	List records;
	BlnAdapter recordAdapter;
	protected int doneCount,lastAction;
	protected Handler uiHandler;
	
	/**
	 * Reads the entry name stored under cateMingFn from the row at selectedPosition. A count of 0
	 * or less shows a toast and starts nothing.
	 */
	final void deleteRecord(int selectedPosition){
		
		Map<String, Object> map = (Map<String, Object>) records
				.get(selectedPosition);
		String ywmc = (String) map
				.get(DbConfig.cateMingFn);
		pendingCount = ScanDA.countByKey(database, ywmc);
		if(pendingCount<=0){//如果无记录
			AlertUtils.showToastRes(self, R.string.txt_myjl);
			return;
		}
		
		// The progress message is formatted with the entry name.
		showProgress(String.format(
				getString(R.string.msg_smmanager_001), ywmc));
		
		// The task runs off the main thread and receives this activity and the entry name.
		new Thread(new ManagerExportTask(SMManagerActivity.this, ywmc)).start();
		
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		int flag=msg.what;
		return false;
	}

	Runnable refreshRunnable = new ManagerStatusRunnable(this);
	Runnable exportTask = new  ManagerFinishedStatusRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sm);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		
		Intent intent = getIntent();
		ParaDA.outputName = intent.getStringExtra(DbConfig.ywmcKey);
		((TextView)findViewById(R.id.title_an_tv)).
				setText(ScanDA.lookupKey(ParaDA.outputName));
		// Created in onCreate, so it is bound to the main thread's looper, with this activity as
		// its callback.
		uiHandler = new Handler(this);
		
	
		deleteButton = (Button) findViewById(R.id.sm_sm_btn);
		recordList = (ListView) findViewById(R.id.sm_lv);
		records = new ArrayList();
		
		// Keys and view ids pair up by position: pendingKey feeds the icon, and "sc_btn" feeds the
		// row button's label.
		recordAdapter = new BlnAdapter( SMManagerActivity.this,records , R.layout.lv_item_sm,
			new String[] { pendingKey ,DbConfig.cateDisMingFn,DbConfig.zjlsKey,DbConfig.zsmsKey,
					DbConfig.cateUsedFn,DbConfig.lsdKey,"sc_btn"},
			new int[] { R.id.lism_image, R.id.lism_ming_tv,R.id.lism_jls_tv,R.id.lism_zs_tv,
					R.id.lism_smcs_tv,R.id.lism_date_tv,R.id.lism_sc_ib });

		recordList.setAdapter(recordAdapter);
		
		
		deleteButton.setOnClickListener(new ManagerScanClickListener(SMManagerActivity.this));
		// A separate listener for the button inside each row, distinct from the row click.
		recordAdapter.setOnClickListener2(R.id.lism_sc_ib,new ManagerItemTagClickListener(SMManagerActivity.this));
		recordList.setOnItemClickListener(new ManagerXzczItemClickListener(SMManagerActivity.this));
	}

	
	@Override
	protected void onStart(){
		super.onStart();
		if(!pendingFlag){//尚未初始化时
			pendingFlag = true;
			((TextView)findViewById(R.id.title_ran_tv))
					.setText(IndexDataAccess.translateName(MetaDao.getSy(database, ParaDA.outputName)));
		}
		// While progressShowing is true the list is left as it is; otherwise it is reloaded from
		// the database on every start.
		if(!progressShowing){
			records.clear();
			ScanDA.getSbMapListByKey(database, records, ParaDA.outputName);
			
			for(Iterator it=records.iterator();it.hasNext();){
				Map<String,Object> map=(Map<String,Object>)it.next();
				// The icon is looked up by the part of cateMingFn before the separator, and every
				// row's button gets the same txt_dc label.
				map.put(pendingKey, MetaDao.getYwIcon(database, CategoryDao.beforeSeparator((String)map.get(DbConfig.cateMingFn))));
				map.put("sc_btn", getString(R.string.txt_dc));
			}
			recordAdapter.notifyDataSetChanged();
		}
		
	}
}
