/*
 * Lets the user pick which field fills one label slot (field 1 or field 2, from "dawz") and
 * whether the field's name is printed ("ptt"). onStart loads the code's field list once and marks
 * the row whose metaFnFn matches the incoming "dqfield". Radio changes go to
 * TagCheckedChangeListener, which is given this activity. onPause writes selectedField,
 * selectedName and the checkbox state for the slot, so the choice is saved each time the screen is
 * left.
 */
package com.torralor.by_scan.bar;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 种类为打印字段的设置
 */
public class TagfieldsetActivity extends ScanBaseActivity {
	CheckBox pttCheck;
	ListView fieldList;
	List<Map<String, Object>> fieldItems;
	BlnAdapter fieldAdapter;
	/**
	 * Position in fieldItems of the row that matched selectedField.
	 */
	int selectedIndex;// 当前选择索引
	String selectedField;
	/**
	 * Starts empty, so onPause saves an empty name when no row matched.
	 */
	String selectedName ="";
	String code;
	String fieldType; //字段1或者字段2
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_tagfieldset);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// 识别编号
		code = getIntent().getStringExtra(DbConfig.indexKey);
		// Any value other than keyField1Bar is treated as field 2, both in the title and in
		// onPause.
		fieldType = getIntent().getStringExtra("dawz");
		selectedField = getIntent().getStringExtra("dqfield");
		((TextView) findViewById(R.id.title_an_tv)).setText(this
				.getTitle()
				+ (fieldType.equals(MetaDao.keyField1Bar) ? getString(R.string.msg_tagfieldset_001)
				: getString(R.string.msg_tagfieldset_002)));
		pttCheck = (CheckBox) findViewById(R.id.tagfieldset_ptt_cb);
		// Defaults to unchecked when the caller passed no flag.
		pttCheck.setChecked(getIntent().getBooleanExtra("ptt", false));
		fieldList = (ListView) findViewById(R.id.tagfieldset_fields_lv);
		fieldItems = new ArrayList();
		fieldAdapter = new BlnAdapter(this, fieldItems,
				R.layout.lv_item_indexfield,
				new String[] {DbConfig.metaMingFn,
					DbConfig.cntFdSelectedKey },
				new int[] {
						R.id.indexfieldli_ming_btn,
						R.id.indexfieldli_dqfield_rb });
		fieldList.setAdapter(fieldAdapter);
		// 当前字段选框
		this.fieldAdapter.setOnCheckedChangeListener2(R.id.indexfieldli_dqfield_rb,
				new TagCheckedChangeListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.tagfieldset, menu);
		return false;
	}


	@Override
	protected void onPause() {
		// Saves on every pause, even when nothing was changed.
		super.onPause();
		if(this.fieldType.equals(MetaDao.keyField1Bar)){
			MetaDao.updateField1(this.database,this.code,this.selectedField,this.selectedName,pttCheck.isChecked());
		}else{
			MetaDao.updateField2(this.database,this.code,this.selectedField,this.selectedName,pttCheck.isChecked());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(!pendingFlag){
			pendingFlag = true;
			MetaDao.loadSdList(this.database, this.fieldItems, this.code);
			// Reset so a name from an earlier load is not kept when no row matches now.
			selectedName ="";
			int i = 0;
			for (Object item : fieldItems) {
				Map tmp = (Map) item;
				// Example: dqfield "lot" and rows with metaFnFn "qty" and "lot" give the second
				// row checked, selectedIndex 1 and selectedName set to that row's name; the other
				// row is unchecked.
				if (String.valueOf(tmp.get(DbConfig.metaFnFn)).equals(selectedField)) {
					// The checked value is the negation of DbConfig.rbUnchecked.
					tmp.put(DbConfig.cntFdSelectedKey, !DbConfig.rbUnchecked);
					selectedField = String.valueOf(tmp.get(DbConfig.metaFnFn));
					selectedName = String.valueOf(tmp.get(DbConfig.metaMingFn));
					this.selectedIndex = i;
				} else {
					tmp.put(DbConfig.cntFdSelectedKey, DbConfig.rbUnchecked);
				}
				i++;
			}
			this.fieldAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
