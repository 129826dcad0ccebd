/*
 * Shows the string list handed over in the starting intent twice, as the dropdown of an
 * autocomplete input and as a full list, so a value can be picked by typing or by tapping. Both
 * adapters wrap the same list, and picks from either view go to listeners built with this
 * activity.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;

import java.util.List;

/**
 * 从调用方传入的列表中选择一个值
 */
public class FCSActivity extends ScanBaseActivity {
	/**
	 * Intent extra key names; extraFcvList is read in onCreate as a string ArrayList, and extraFcv
	 * is not read in this class.
	 */
	public static String extraFcv = "extrafcv";
	public static String extraFcvList = "extrafcvs";
	
	AutoCompleteTextView fcvInput;
	ArrayAdapter dropdownAdapter;
	
	ListView fcvListView;
	ArrayAdapter listAdapter;
	List fcvList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and its layout is
		// then set with setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_fcs);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		TextView titleTv = (TextView) findViewById(R.id.title_an_tv);
		titleTv.setText(getTitle());

		Intent intent = getIntent();

		fcvList = intent.getStringArrayListExtra(extraFcvList);
		dropdownAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, fcvList);
		fcvInput = (AutoCompleteTextView) findViewById(R.id.fcs_fcv_actv);
		fcvInput.setAdapter(dropdownAdapter);
		
		// Same list object as the dropdown adapter, so both views show the same entries.
		listAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, fcvList);
		fcvListView = (ListView) findViewById(R.id.fcs_lv);
		fcvListView.setAdapter(listAdapter);
		fcvListView.setOnItemClickListener(new FcsItemClickListener(this));
		fcvInput.setOnItemClickListener(new ResultPickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps any options menu from being shown.
		return false;
	}

}
