/*
 * Shows the label layout for one scan code: the text printed in field 1 and field 2, the barcode
 * value, and the stored printer. onCreate reads the code from the intent and wires four click
 * listeners, which read this activity's package-visible fields. onResume reloads everything from
 * the database on every return, so changes made in TagfieldsetActivity or PrintmanagerActivity are
 * shown when the user comes back. field1Data and field2Data hold the settings row for each slot,
 * and Field1ClickListener and Field2ClickListener pass it on.
 */
package com.torralor.by_scan.bar;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarsetActivity extends ScanBaseActivity {
	TextView field1Text;
	TextView field2Text;
	TextView barText;
	Button testButton;
	Button printButton;
	/**
	 * Settings rows from MetaDao.loadBarNames, each a Map keyed by DbConfig column names such as
	 * metaFnFn, metaCheck1Fn and metaMingFn.
	 */
	List barItems;
	Map labelMap;
	Map field1Data;// 字段1的设置
	Map field2Data;
	/**
	 * Printer address stored for this code; TestClickListener uses it as the device address.
	 */
	String savedValue;
	String code;// 识读编号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_barset);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		code = getIntent().getStringExtra(DbConfig.indexKey);
		((TextView) findViewById(R.id.title_an_tv)).setText(this.getTitle());
		((TextView) findViewById(R.id.title_ran_tv)).setText(IndexDataAccess
				.translateName(code));
		field1Text = (TextView) findViewById(R.id.barset_field1_tv);
		field2Text = (TextView) findViewById(R.id.barset_field2_tv);
		barText = (TextView) findViewById(R.id.barset_bar_tv);
		testButton = (Button) findViewById(R.id.barset_test_btn);
		printButton = (Button) findViewById(R.id.barset_selectprint_btn);
		barItems = new ArrayList();
		labelMap = new HashMap();
		field1Data = new HashMap();
		field2Data = new HashMap();
		this.field1Text.setOnClickListener(new Field1ClickListener(this));
		this.field2Text.setOnClickListener(new Field2ClickListener(this));
		this.testButton.setOnClickListener(new TestClickListener(this));
		this.printButton.setOnClickListener(new PrintManagerClickListener(this));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.barset, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared first so the list holds only the rows from this load.
		barItems.clear();
		MetaDao
				.loadBarNames(this.database, this.barItems, this.code);

		ParaDA.sdCodes = com.torralor.scan.MetaDao.getSdCodes(
				this.database, this.code);
		IndexDataAccess.queryFirstMap(this.database, this.labelMap, this.code);// 载入编号数据,缺少的字段显示mrz文本
		String lbk;
		String lbv;
		StringBuffer tsb = new StringBuffer();
		// Each row's text is an optional "name:" prefix (when metaCheck1Fn is true), then the
		// code's value under the row's metaVerifyFactorFn key, or the name followed by txt_mrz
		// when the code has no such value. Example: flag true, name "Weight", labelMap holds "12"
		// under that key, giving "Weight:12".
		for (Object labitem : this.barItems) {
			Map tlb = (Map) labitem;
			lbk = String.valueOf(tlb.get(DbConfig.metaFnFn));
			// Each row must carry a Boolean under metaCheck1Fn, because it is unboxed here.
			if (((Boolean) tlb.get(DbConfig.metaCheck1Fn)).booleanValue())
				tsb.append(tlb.get(DbConfig.metaMingFn)).append(":");// 是否带名字
			lbv = String.valueOf(tlb.get(DbConfig.metaVerifyFactorFn));
			if (labelMap.containsKey(lbv)) {
				tsb.append(labelMap.get(lbv));
			} else {
				tsb.append(tlb.get(DbConfig.metaMingFn)).append(
						getString(R.string.txt_mrz));
			}
			// Only rows for the two slot keys update a view; text built for any other row is
			// thrown away.
			if (lbk.equals(MetaDao.keyField1Bar)) {
				field1Data.putAll(tlb);
				field1Text.setText(tsb.toString());
			} else if (lbk.equals(MetaDao.keyField2Bar)) {
				field2Data.putAll(tlb);
				field2Text.setText(tsb.toString());
			}
			// Empties the buffer so the next row starts from nothing.
			tsb.delete(0, tsb.length());
		}
		// With no barcode value for the code, barText keeps whatever it showed before.
		if (labelMap.containsKey(DbConfig.indexBarFn)) {
			barText.setText(String.valueOf(labelMap.get(DbConfig.indexBarFn)));
		}
		this.savedValue = MetaDao
				.getPrinter(this.database, this.code);
	}

}
