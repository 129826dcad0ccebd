/*
 * Lists scan categories as rows with an icon, name, counts, date and a per-row button, and starts
 * a background export for a chosen category. onStart reloads the rows from the database into the
 * list the adapter already holds, unless a progress dialog is up. syncRecord counts the category's
 * records and either shows a toast or shows progress and starts SmExportTask on a new thread. Row
 * taps, the row button and the top button each go to a listener built with this activity.
 */
package com.torralor.by_scan.scanmanage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.ListView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.UpdateScanActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SMActivity extends UpdateScanActivity implements Handler.Callback {
	ListView listView;
	BlnAdapter adapter;
	List dataList;
	Button smButton;

    final int modeOne = 1, modeTwo = 2;
	protected Handler handler3;
	final String ywIconKey = "ywicon";
	int recordCount;
    protected int doneCount, selectedIndex;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sm);

		handler3 = new Handler(this);
		smButton = (Button) findViewById(R.id.sm_sm_btn);
		listView = (ListView) findViewById(R.id.sm_lv);
		dataList = new ArrayList();
        // Keys and view ids are given in matching order, for example ywIconKey to lism_image and
        // "sc_btn" to lism_sc_ib, and each row map needs these keys filled before display.
        adapter = new BlnAdapter(this, dataList, R.layout.lv_item_sm, 
        		new String[]{ywIconKey, DbConfig.cateDisMingFn, DbConfig.zjlsKey, DbConfig.zsmsKey, DbConfig.cateUsedFn, DbConfig.lsdKey, "sc_btn"}, 
        		new int[]{R.id.lism_image, R.id.lism_ming_tv, R.id.lism_jls_tv, R.id.lism_zs_tv, R.id.lism_smcs_tv, R.id.lism_date_tv, R.id.lism_sc_ib}
        );
        listView.setAdapter(adapter);
	    smButton.setOnClickListener(new OpenXzywListener(this));
	    // The button inside each row gets its own listener, separate from the row click listener.
	    adapter.setOnClickListener2(R.id.lism_sc_ib, new SelectTagListener(this));
	    listView.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While a progress dialog is showing, the list is left untouched so the rows stay as they
		// were when the export started.
		if (!progressShowing){
			// getSbMapList fills dataList in place and the adapter wraps this same list, so it is
			// cleared first to avoid duplicate rows.
			dataList.clear();
			ScanDA.getSbMapList(database, dataList);
			
			int iconString;
			String cbypString;
			// 按类别名前缀为每行取业务图标
			for(Object omap : dataList){
				cbypString = (String)((Map) omap).get(DbConfig.cateMingFn);
				// Only the part of the category name before the separator is used to look up the
				// icon.
				iconString = MetaDao.getYwIcon(database, CategoryDao.beforeSeparator(cbypString));
				((Map) omap).put(ywIconKey, iconString);
				((Map) omap).put("sc_btn", getString(R.string.txt_dc));
			}
			
			// The adapter is told once, after every row has its icon and button text.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 统计所选类别的记录数, 有记录时在后台线程中处理
	 * @param p_index dataList位置
	 */
    final void syncRecord(int p_index) {
        
        Map mapTemp;
        // p_index must be a valid position in dataList, otherwise get throws.
        mapTemp = (Map) dataList.get(p_index);
        
        String cateMingTemp = (String) mapTemp.get(DbConfig.cateMingFn);
        recordCount = ScanDA.countByKey(database, cateMingTemp);
        // Zero or a negative count means nothing to export, so only a toast is shown.
        if (recordCount <= 0){
        	AlertUtils.showToastRes(self, R.string.txt_myjl);
        }else{
        	showProgress(String.format(getString(R.string.msg_sm_001), cateMingTemp));
        	// The export runs off the UI thread; the progress dialog is shown first so onStart
        	// will skip reloading meanwhile.
        	new Thread(new SmExportTask(this,cateMingTemp)).start();
        }
    }
    @Override
	public boolean handleMessage(Message msg) {
    	int what = msg.what;
    	// Returns false for every message, so handler3 messages get no handling in this class.
    	return false;
	}
    /**
     * Both runnables are built once per activity instance, with this activity passed in.
     */
    Runnable refreshRunnable = new SmProgressUpdater(this);
    Runnable removeTask = new SmSecondProgressUpdater(this);
}
