/*
 * Settings screen for the scan-and-send tool. It loads WxScanConfig and shows the chosen index,
 * three checkbox options and the output format, with buttons and checkboxes wired to listeners. A
 * picked index comes back through onActivityResult, which updates indexValue and refreshes that
 * index's used count. When no category matches, the count labels are hidden and barExists is saved
 * as off. onStop keeps the format non-empty by falling back to barcode plus Enter and saving it.
 */
package com.torralor.by_scan.tools;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.WxScanConfig;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WXSMSetActivity extends ScanBaseActivity {
	Button glsdButton, clearButton, barButton, tabButton;
	Button enterButton, constestButton;
	CheckBox barPrCheck, barExistsCheck, autoSendCheck;
	TextView historyCount, sdNameText, formatRemarkText;
	
	private View dialogView;
	EditText dialogInput;
	/**
	 * onActivityResult only accepts results carrying this request code.
	 */
	protected int requestCode = 1;
	/**
	 * onStart refreshes the count again while this is true, and refreshHistoryCount clears it.
	 */
	private boolean dirty = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_wxsmset);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
		historyCount = (TextView) findViewById(R.id.wxsmset_sdzjls_tv);
		sdNameText = (TextView) findViewById(R.id.wxsmset_glsd_tv);
		formatRemarkText = (TextView) findViewById(R.id.wxsmset_formatremark_tv);
		glsdButton = (Button) findViewById(R.id.wxsmset_glsd_btn);
		clearButton = (Button) findViewById(R.id.wxsmset_clear_btn);
		tabButton = (Button) findViewById(R.id.wxsmset_tab_btn);
		enterButton = (Button) findViewById(R.id.wxsmset_enter_btn);
		barButton = (Button) findViewById(R.id.wxsmset_bar_btn);
		constestButton = (Button) findViewById(R.id.wxsmset_constest_btn);
		barPrCheck = (CheckBox) findViewById(R.id.wxsmset_barpr_cb);
		barExistsCheck = (CheckBox) findViewById(R.id.wxsmset_barexists_cb);
		autoSendCheck = (CheckBox) findViewById(R.id.wxsmset_autosend_cb);
		barPrCheck.setOnCheckedChangeListener(new WxsmSetBarPrListener(this));

		barExistsCheck.setOnCheckedChangeListener(new WxsmSetBarExistsListener(this));

		autoSendCheck.setOnCheckedChangeListener(new WxsmSetAutoSendListener(this));

		glsdButton.setOnClickListener(new WxsmSetOpenSdqhListener(this));
		
		clearButton.setOnClickListener(new WxsmSetClearListener(this));
		
		barButton.setOnClickListener(new WxsmSetAppendBarListener(this));
		
		tabButton.setOnClickListener(new WxsmSetAppendTabListener(this));
		
		enterButton.setOnClickListener(new WxsmSetAppendEnterListener(this));
		
		constestButton.setOnClickListener(new WxsmSetConstantClickListener(this));
		
	}
	
	/**
	 * Looks up the chosen index's category into cateMap through CategoryDao.updateMingDefault; an
	 * empty map means no matching category.
	 */
	private void refreshHistoryCount() {
		String cateMing = WxScanConfig.indexValue;
		dirty = false;
		Map cateMap = new HashMap();
		CategoryDao.updateMingDefault(database, cateMap, cateMing);
		if (cateMap.size() <= 0) {
			historyCount.setVisibility(View.INVISIBLE);
			findViewById(R.id.wxsmset_sdzjls1_tv).setVisibility(View.INVISIBLE);
			findViewById(R.id.wxsmset_sdzjls2_tv).setVisibility(View.INVISIBLE);
			// The hidden count label still gets the cateUsedNo default value.
			historyCount.setText(String.valueOf(DbConfig.cateUsedNo));
			
			// ***** disable barexists 
			WxScanConfig.saveBarExists(database, false);
			barExistsCheck.setChecked(false);
			barExistsCheck.setClickable(false);
		} else {
			historyCount.setVisibility(View.VISIBLE);
			findViewById(R.id.wxsmset_sdzjls1_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.wxsmset_sdzjls2_tv).setVisibility(View.VISIBLE);
			historyCount.setText(String.valueOf(cateMap.get(DbConfig.cateUsedFn)));
			
			// Only clickability is restored here; the checked state stays as loaded.
			barExistsCheck.setClickable(true);
		}
	}
	
	final void showConstantDialog() {
		// A fresh view and input are built each time, so no text carries over. Confirm goes to
		// WxsmSetAppendDialogListener, and cancel only closes the dialog.
		dialogView = LayoutInflater.from(this).inflate(R.layout.inputdialogview, null);
		dialogInput = (EditText) dialogView.findViewById(R.id.idv_constenst_et);
		dialogInput.setText("");
		new AlertDialog.Builder(this)
			.setTitle(R.string.msg_wxsmset_001)
			.setView(dialogView)
			.setPositiveButton(R.string.txt_confirmch, new WxsmSetAppendDialogListener(this))
			.setNegativeButton(R.string.txt_qx, null)
			.show();
	}
	
	@Override
	protected void onActivityResult(int request, int resultCode, Intent data) {
		super.onActivityResult(request, resultCode, data);
		// A picked index is shown and its history count refreshed right away (since Android 10
		// the result arrives after onStart, so the dirty flag would wait for the next start).
		if (resultCode == RESULT_OK && request == requestCode) {
			WxScanConfig.indexValue = data.getStringExtra(DbConfig.indexKey);
			sdNameText.setText(IndexDataAccess.translateName(WxScanConfig.indexValue));
			refreshHistoryCount();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wxsmset, menu);
		// Returning false means the inflated menu is not shown.
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Settings load only while pendingFlag is false, and it is set here so later starts skip
		// the reload.
		if (!pendingFlag) {
			pendingFlag = true;
			WxScanConfig.loadSettings(database);
			
			// An empty index falls back to the placeholder label before it is shown.
			if (WxScanConfig.indexValue.isEmpty()) {
				WxScanConfig.indexValue = getString(R.string.sdqh_nosd_item);
			}
			
			sdNameText.setText(IndexDataAccess.translateName(WxScanConfig.indexValue));
			barExistsCheck.setChecked(WxScanConfig.barExists);
			barPrCheck.setChecked(WxScanConfig.prEnabled);
			autoSendCheck.setChecked(WxScanConfig.autoSendEnabled);
			// formatOutput is the readable remark text, while formatTemplate holds the keys used
			// when sending.
			formatRemarkText.setText(WxScanConfig.formatOutput);
			tabButton.setText(WxScanConfig.itemTabRemark);
			enterButton.setText(WxScanConfig.itemEnterRemark);
			barButton.setText(WxScanConfig.itemBarRemark);
			
			refreshHistoryCount();
		}
		// This runs on every start, unlike the one-time load above.
		if (dirty) refreshHistoryCount();
	}
	
	@Override
	protected void onStop() {
		// An empty format falls back to barcode then Enter, so input "123" is later sent as
		// "123\r"; both the template and the remark are saved.
		if (WxScanConfig.formatOutput == null || WxScanConfig.formatOutput.isEmpty()) {
			WxScanConfig.formatOutput = WxScanConfig.itemBarRemark + WxScanConfig.itemEnterRemark;
			WxScanConfig.formatTemplate = WxScanConfig.itemBarKey + WxScanConfig.itemEnterKey;
			formatRemarkText.setText(WxScanConfig.formatOutput);
			WxScanConfig.saveFormat(database, WxScanConfig.formatTemplate);
			WxScanConfig.saveFormatRemark(database, WxScanConfig.formatOutput);
		}
		
		// The base onStop runs only after the fallback format has been saved.
		super.onStop();
	}
	
}
