/*
 * Home tab screen built from three lists: a fixed grid of tool shortcuts from toolRows, a grid of
 * enabled categories from CategoryDao, and a list of rows from ScanDA.getSbMapList, with icons
 * looked up through MetaDao. onCreate builds the tools grid and the row list. onStart sets up the
 * category grid once and, unless progressShowing is set, reloads both data lists on every start.
 * openSmdItem counts records for a row and, if there are any, starts an ExportTask thread behind a
 * progress message. handleMessage hands 8001 messages to ServerSession.parseResult.
 */
package com.torralor.by_scan;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.torralor.by_scan.sd.SelectSDActivity;
import com.torralor.by_scan.tools.CCSMActivity;
import com.torralor.by_scan.tools.JDSMActivity;
import com.torralor.by_scan.tools.SSCCActivity;
import com.torralor.by_scan.tools.WXSMActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ScanDA;
import com.torralor.system.ServerSession;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends UpdateScanActivity implements android.os.Handler.Callback  {
	
	final String keyName="syming";
	final String keyCount="syjls";
	final String keyIcon="ywicon";
	final String keyIconId="icon_drawable_id";
	final String keyText="text";
	final int valueOne=1,valueTwo=2;
	
	GridView toolsGridView;
	ArrayList toolItems;
	SimpleAdapter toolsAdapter;
	
	GridView functionsGridView;
	List functionItems;
	SimpleAdapter functionsAdapter;
	
	ListView smdListView;
	List smdItems;
	BlnAdapter smdAdapter;
	
	protected int selectedSmd;
	protected int doneCount;

	/**
	 * Built in onCreate with this activity as its callback, so messages sent through it arrive in
	 * handleMessage.
	 */
	protected Handler handler2;
	int recordCount;
	
	/**
	 * One row per tool holding view id, label text and drawable id; the row order is the grid
	 * order, and the view id is the value openTool switches on.
	 */
	Object[][] toolRows;
	
	Runnable progressRunnable=new ScanMessageUpdater(this);
	Runnable exportFailRunnable=new ImportMessageUpdater(this);
	
	@Override
	public boolean handleMessage( Message msg ) {
		// Only 8001 is acted on, but every message returns true, so none is passed on to other
		// handling.
		if( msg.what==8001 ) {
			ServerSession.parseResult( msg, self );
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

	
		toolRows= new Object[][]{
				{ 
					R.id.home_jdsm, getResources().getString(R.string.home_jdsm), R.drawable.jdsm_home				
				},{ 
					R.id.home_ccsm, getResources().getString(R.string.home_ccsm), R.drawable.ccsm_home    		
				},{ 
					R.id.home_wxsmq, getResources().getString(R.string.home_wxsmq), R.drawable.wxsmq_home		
				},{ 
					R.id.home_sscc, getResources().getString(R.string.home_sscc),R.drawable.sscc_home					
				},{ 
					R.id.home_printbar, getResources().getString(R.string.home_printbar), R.drawable.printbar_home		
				},{ 
					R.id.home_jsq, getResources().getString(R.string.home_jsq), R.drawable.jsq_home		
				}
		};
		
		toolsGridView = (GridView) this.findViewById(R.id.home_tools_gv);		
		toolItems = new ArrayList();
		
		// The "id" key is not in the adapter's from list, so it travels with each item without
		// being bound to a view.
		for (Object[] row : toolRows) {
			HashMap map = new HashMap();
			map.put( "id", row[0] );
			map.put( keyText, row[1] );
			map.put( keyIconId, row[2] );
			toolItems.add(map);
		} 
		
		toolsAdapter = new SimpleAdapter( this, toolItems, R.layout.gvi_tool_home, new String[]{ keyText, keyIconId }, new int[]{ R.id.gvi_tool_tv, R.id.gvi_tool_iv });
		toolsGridView.setAdapter(toolsAdapter);
		toolsGridView.setOnItemClickListener(new ItemIdClickListener( this ) );

		
		
		smdListView = (ListView) this.findViewById(R.id.home_smd_lv);		
		smdItems = new ArrayList();		
		// Keys and view ids pair by position, for example cateDisMingFn into lismdhome_ming_tv;
		// keyIcon and "sc_btn" are added to each row in loadSmdItems.
		smdAdapter = new BlnAdapter( this, smdItems, R.layout.lv_smditem_home 
				, new String[]{ keyIcon, DbConfig.cateDisMingFn, DbConfig.zjlsKey, DbConfig.zsmsKey, DbConfig.cateUsedFn, DbConfig.lsdKey,  "sc_btn" }
				, new int[]{ R.id.lismdhome_image, R.id.lismdhome_ming_tv, R.id.lismdhome_jls_tv, R.id.lismdhome_zs_tv, R.id.lismdhome_smcs_tv, R.id.lismdhome_date_tv, R.id.lismdhome_sc_ib } );
		smdListView.setAdapter( smdAdapter );			
		
		handler2=new Handler(this)   ;
		
		smdAdapter.setOnClickListener2( R.id.lismdhome_sc_ib, new TagClickListener(this));
		smdListView.setOnItemClickListener( new OpenXzczListener(this) );
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.home, menu);
		// The menu is inflated, but returning false keeps it from being shown.
		return false;
	}

	/**
	 * Switches on the view ids stored in toolRows; an id not listed falls to default and does
	 * nothing.
	 */
	@SuppressLint("NewApi")
	public final void openTool( int id ){
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch( id ) {
	
		case R.id.home_jdsm:
			intent.setClassName( this, JDSMActivity.class.getName() );
			startActivity( intent );
			break;
				
		case R.id.home_ccsm:
			intent.setClassName( this, CCSMActivity.class.getName() );
			startActivity( intent );
			break;	
			
		case R.id.home_wxsmq:
			intent.setClassName( this, WXSMActivity.class.getName() );
			startActivity( intent );
			break;
			
		case R.id.home_sscc:
			intent.setClassName( this, SSCCActivity.class.getName() );
			startActivity( intent );
			break;
			
		case R.id.home_printbar:
			intent.setClassName( this, SelectSDActivity.class.getName() );
			intent.putExtra( DbConfig.functionNameKey, getString( R.string.home_printbar ) );
			startActivity( intent );
			break;
	
		case R.id.home_jsq:
			// A fresh intent naming the component is used, so the SINGLE_TOP flag set above does
			// not apply; if no such activity exists the exception is printed and the tap has no
			// effect.
			Intent intentjsq =new Intent();
			intentjsq.setClassName( "com.android.calculator2", "com.android.calculator2.Calculator" );
			try {
				startActivity( intentjsq );
			} catch( ActivityNotFoundException e ) {
				e.printStackTrace();
			}

			break;
	
		default:
			break;
		}
	}

	final void openSmdItem( int position ) {
		// The lookup key is cateMingFn, not the displayed cateDisMingFn, and this same value is
		// used for counting and in the progress text.
		String disName= (String) ((Map)smdItems.get(position)).get( DbConfig.cateMingFn );
		
		recordCount= ScanDA.countByKey(database, disName);		

		
		// For example, if countByKey returns 0, a toast is shown and no export thread starts.
		if( recordCount <= 0 ) {
			AlertUtils.showToastRes( self, R.string.txt_myjl );
			return;
		}
		
		showProgress( (String.format( getString(R.string.msg_home_001), disName)));
		new Thread( new ExportTask(this,disName) ).start();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	
		// pendingFlag stops the functions grid and its adapter from being rebuilt on later starts
		// of this activity.
		if( !pendingFlag ) {
			pendingFlag=true;
			functionsGridView = (GridView) this.findViewById(R.id.home_functions_gv);		
			functionItems = new ArrayList();
			functionsAdapter = new SimpleAdapter( this, functionItems, R.layout.gvi_function_home, new String[]{ keyIcon, DbConfig.cateDisMingFn }, new int[]{ R.id.gvi_function_iv, R.id.gvi_function_tv } );
			functionsGridView.setAdapter(functionsAdapter);
			
			functionsGridView.setOnItemClickListener(new OpenSmManagerListener( this ));
		}
		
		// Order matters: loadFunctionItems clears functionItems, so the grid setup above must
		// already have run.
		if( !progressShowing ) {
			loadFunctionItems();
			loadSmdItems();
		}
	}

	private void loadSmdItems() {
		smdItems.clear();
		ScanDA.getSbMapList( database, smdItems );
		
		Map curMap;
		String lable;
		for( Object obj:smdItems ) {
			curMap=(Map) obj;
			lable=(String)curMap.get(DbConfig.cateMingFn);
			// Only the part before the separator is used for the icon lookup, whereas
			// loadFunctionItems looks up with the full name.
			lable=CategoryDao.beforeSeparator( lable );
			curMap.put( keyIcon, MetaDao.getYwIcon(database, lable) );
			curMap.put( "sc_btn", getString(R.string.txt_dc) );
		}
		
		// The adapter holds smdItems itself, so clearing and refilling the list in place needs
		// only this refresh.
		smdAdapter.notifyDataSetChanged();
	}

	private void loadFunctionItems() {

		functionItems.clear();
		//符合条件的种类
		
		String msg=CategoryDao.listAllEnabled(database, functionItems);
		
		if( msg.length() > 0 ) {
			AlertUtils.showToast( this, msg );
		}
		Map itemMap;
		String value;
		for( Object item:functionItems ) {
			itemMap=(Map)item;			
			value=(String)itemMap.get(DbConfig.cateMingFn);
			itemMap.put( keyIcon, MetaDao.getYwIcon(database, value) );
		}
		
		functionsAdapter.notifyDataSetChanged();
		
	}
}
