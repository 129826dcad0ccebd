/*
 * Steps through the summary rows counted by DBScanDA.countMismatchedRows for one category, shows
 * each row's fields and quantities, and lets the user enter a quantity and confirm saving it.
 * onCreate stores the category and output name from the intent in static ParaDA fields and wires
 * the buttons. The first onStart builds one value view per configured field, then showRecord(-1)
 * counts the rows and shows the first. The previous and next buttons move currentIndex within
 * range. Save opens a confirm dialog, and a message with what 1 recounts and, once no rows remain,
 * clears the scan data and closes.
 */
package com.torralor.by_scan.scanmanage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 逐条浏览汇总记录, 录入数量后确认保存
 */
@SuppressLint("DefaultLocale")
public class SMCyshActivity extends ScanBaseActivity implements Handler.Callback {
	RelativeLayout goodsContainer;
	/**
	 * Counter for ids given to generated layouts and text views, so RelativeLayout rules such as
	 * BELOW and RIGHT_OF can refer to them.
	 */
	private int nextViewId = 1;
	int recordCount;
	String currentCode;
	Map recordData;
	String[] keys;
	
	TextView positionView;
	TextView barView;
	EditText qtyInput;
	TextView qtyView;
	TextView remainView;
	Button okButton, prevButton, nextButton;
	/** 所有内容字段的控件映射 */
	Map fieldViews;
	Map cache;
	/**
	 * Parsed from the current row's "qty" and "qtydb" values, with 0 when they don't parse, and
	 * shown in the save confirmation.
	 */
	private int totalQty, totalDbQty;
	/**
	 * Zero-based position of the shown row, or -1 when there are none.
	 */
	int currentIndex;
	boolean enabled = true;
	private Resources resources;
    protected Handler handler = null;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smcysh);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
		
		Intent intent = getIntent();
		// These are static, so the values stay visible to any other code that reads ParaDA after
		// this activity starts.
		ParaDA.defaultPrefix = intent.getStringExtra(DbConfig.smdmcKey);
		ParaDA.outputName = intent.getStringExtra(DbConfig.ywmcKey);
		resources = getResources();
		fieldViews = new HashMap();
		cache = new HashMap();
		recordData = new HashMap();
		barView = (TextView) findViewById(R.id.smcysh_bar_tv);
		positionView = (TextView) findViewById(R.id.smcysh_js_tv);
		qtyView = (TextView)findViewById(R.id.smcysh_cpsl_tv);
		remainView = (TextView)findViewById(R.id.smcysh_fpsl_tv);
		qtyInput = (EditText)findViewById(R.id.smcysh_qty_et);
		okButton = (Button)findViewById(R.id.smcysh_ok_btn);
		prevButton = (Button)findViewById(R.id.smcysh_per_btn);
		nextButton = (Button)findViewById(R.id.smcysh_next_btn);
		
		goodsContainer = (RelativeLayout)findViewById(R.id.smcysh_gi_rl);
		currentCode = "";
		handler = new Handler(this);
		okButton.setOnClickListener(new CyshSaveClickListener(this));
		prevButton.setOnClickListener(new CyshPrevClickListener(this));
		nextButton.setOnClickListener(new CyshNextClickListener(this));
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			// Recounts with the same keys; if any rows remain, an alert is raised and nothing is
			// cleared.
			if (DBScanDA.countMismatchedRows(database, keys) > 0){
				Toast.makeText(this, R.string.msg_smcysh_006, Toast.LENGTH_LONG).show();
				AlertUtils.playAlert(this);
			}else{
				// Clears the scan data and closes the screen only when the count is zero.
				DBScanDA.clearAll(database);
				AlertUtils.showToastRes(this, R.string.msg_smcysh_007);
				finish();
			}
			break;
		}
		return false;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.smcysh, menu);
		// The menu is inflated, but returning false keeps it from being shown.
		return false;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean response = false;
		// A back key press is turned into a tap on the save button; only the down action is
		// consumed, and everything else goes to the superclass.
		if (BackKeyFilter.isBackKey(keyCode, event)) {
			if (event.getAction() == KeyEvent.ACTION_DOWN){
		    	okButton.callOnClick();
				response = true;
			}
		}
		if (!response){
			response = super.onKeyDown(keyCode, event);
		}
		return response;
	}
	protected final void showNextRecord(){
		// Clamps before stepping, for example with recordCount 5: an index of 4 stays 4, an index
		// of 2 becomes 3, and a negative index becomes 0.
		if (currentIndex < 0) {
			currentIndex = 0;
		} else if (currentIndex >= (recordCount - 1)) {
			currentIndex = recordCount - 1;
		} else {
			currentIndex++;
		}
		// With no rows the index becomes -1, and showRecord then recounts before showing anything.
		if (recordCount <= 0) {
			currentIndex = -1;
		}
		showRecord(currentIndex);
	}
	protected final void showPreviousRecord(){
		// For example with recordCount 5: an index of 0 stays 0, 7 becomes 4, and 3 becomes 2.
		if (currentIndex <= 0) {
			currentIndex = 0;
		} else if (currentIndex > (recordCount - 1)) {
			currentIndex = (recordCount - 1);
		} else {
			currentIndex--;
		}
		if (recordCount <= 0) {
			currentIndex = -1;
		}
		showRecord(currentIndex);
	}
	
	/**
	 * 按下保存按钮执行
	 */
	protected final void saveQty() {
		String changeQty = qtyInput.getText().toString();
		// An empty entry only shows a toast, and no dialog opens.
		if("".equals(changeQty)){
			AlertUtils.showToastRes(this, R.string.msg_smcysh_001);
		}else if(!(recordCount >= 0) || currentIndex < 0 || currentIndex >= recordCount){
			Toast.makeText(this, R.string.msg_smcysh_002, Toast.LENGTH_LONG).show();
			AlertUtils.playAlert(this);
			finish();
		}else{
			int realQty = 0;
			try{
				// Input that is not a number leaves realQty at 0, and the dialog still opens with
				// 0.
				realQty = Integer.parseInt(changeQty);
			}catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(SMCyshActivity.this);
			builder2.setTitle(R.string.msg_smcysh_003);
			// The message is filled with totalQty, totalDbQty and realQty in that order.
			builder2.setMessage(String.format(getString(R.string.msg_smcysh_004), totalQty, totalDbQty, realQty));
			// Only the positive button does any work, through ConfirmPostListener given realQty;
			// the negative button just dismisses the dialog.
			builder2.setPositiveButton(R.string.txt_saveonly, new ConfirmPostListener(this, realQty));
			builder2.setNegativeButton(R.string.txt_dontsave, null);
			builder2.show();
		}
	}

	/**
	* 首次启动时设置标题, 并按字段配置动态生成显示控件
	*/
	@SuppressWarnings("unchecked")
	protected void onStart() {
		super.onStart();

		// Later onStart calls return here while pendingFlag stays true, so the titles and field
		// views are not added a second time.
		if (pendingFlag){
			return;
		}else{
			pendingFlag = true;
		}
		TextView titleTv = (TextView) findViewById(R.id.title_an_tv);
		titleTv.setText(getTitle());
		
		TextView title2Tv = (TextView) findViewById(R.id.title_lan_tv);
		title2Tv.setText(CategoryDao.afterSeparator(ParaDA.defaultPrefix));
		
		// recordData starts with these two entries and is passed to getSummaryRow for every row
		// shown.
		recordData.put(DbConfig.scanCateFn, ParaDA.defaultPrefix);
		recordData.put(DbConfig.scanICateFn, ParaDA.outputTitle);
		keys = MetaDao.getDistinctSmCodes(database, ParaDA.outputName);
		TextView title3Tv = (TextView)findViewById(R.id.title_ran_tv);
		title3Tv.setText(IndexDataAccess.translateName(ParaDA.outputTitle));
		// The field area is shown only when fields are configured and outputTitle differs from the
		// sdqh_nosd_item string.
		if (ParaDA.smxsCgRows.length > 0 && (!ParaDA.outputTitle.equals(getString(R.string.sdqh_nosd_item)))){
			goodsContainer.setVisibility(View.VISIBLE);
		}else{
			goodsContainer.setVisibility(View.GONE);
		}
		RelativeLayout rlTemp = null;
		RelativeLayout rlOld = null;
		TextView labelTv = null;
		TextView tv = null;
		final int marginLeft = resources.getDimensionPixelSize(R.dimen.scan_gi_marginleft);
		final int marginTop = resources.getDimensionPixelSize(R.dimen.scan_gi_margintop);
		final int edtMarginLeft = resources.getDimensionPixelSize(R.dimen.scan_gi_edt_marginright);
		final int tvMarginLeft = resources.getDimensionPixelSize(R.dimen.tv_marginleft);
		RelativeLayout.LayoutParams paramsr,paramst,paramsa;
		String[] columnPair;
		// Width of a left-hand value view, for example 720 px / 2.38 = 302.52, cut to 302 px.
		int goodsWidth = (int) (ViewUtils.getScreenWidth(self)/2.38);
		// 第一个字段独占一行, 之后每行放两个字段
		for(int i = 0; i < ParaDA.smxsCgRows.length; i++){
			if (0 == i || i % 2 == 1){
				rlOld = rlTemp;
				rlTemp = new RelativeLayout(this);
				rlTemp.setId(nextViewId++);
				
				paramsr = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsr.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				paramsr.setMargins(marginLeft, 0, 0, 0);
				if (1 <= i) {
					// A new row sits below the previous one; these margins replace the left margin
					// set above, so later rows have only a top gap.
					paramsr.addRule(RelativeLayout.BELOW, rlOld.getId());
					paramsr.setMargins(0, marginTop, 0, 0);
				}else{
					paramsr.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				}
				goodsContainer.addView(rlTemp, paramsr);
			}
			columnPair = ParaDA.smxsCgRows[i];
			labelTv = new TextView(this);
			labelTv.setId(nextViewId++);
			labelTv.setText(columnPair[1]);
			labelTv.setTextColor(resources.getColor(R.color.color9));
			labelTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize2));
			labelTv.setSingleLine(false);
			paramst = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			paramst.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if(0 == i){
				paramst.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			}else{
				if(i % 2 == 1){
					paramst.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				}else{
					// For a right-hand field, tv is still the value view from i-1, so the label is
					// placed after that field with an edtMarginLeft gap.
					paramst.addRule(RelativeLayout.RIGHT_OF, tv.getId());
					paramst.setMargins(edtMarginLeft, 0, 0, 0);
				}
			}
			rlTemp.addView(labelTv, paramst);
			
			columnPair = ParaDA.smxsCgRows[i];
			tv = new TextView(this);
			tv.setId(nextViewId++);
			tv.setTextColor(resources.getColor(R.color.color5));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize));
			tv.setSingleLine(false);
			if(0 == i){
				paramsa = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsa.setMargins(tvMarginLeft, 0, 0, 0);
			}else if(i % 2 == 1){
				// Left-hand value views get the fixed goodsWidth so room stays for the right-hand
				// pair; the first and right-hand fields fill the rest of the row.
				paramsa = new RelativeLayout.LayoutParams(goodsWidth, LayoutParams.WRAP_CONTENT);
				paramsa.setMargins(tvMarginLeft, 0, 0, 0);
			}else{
				paramsa = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				paramsa.setMargins(tvMarginLeft, 0, 0, 0);
			}
			paramsa.addRule(RelativeLayout.RIGHT_OF, labelTv.getId());
			paramsa.addRule(RelativeLayout.ALIGN_TOP, labelTv.getId());
			rlTemp.addView(tv, paramsa);
			fieldViews.put(ParaDA.smxsCgRows[i][0], tv);
		}
        
        // Passing -1 makes showRecord count the rows and show the first one.
        showRecord(-1);
	}
	/**
	 * 显示第index条记录; index为-1时重新统计总数并显示第一条
	 * @param index 记录序号
	 * @return 无记录时为0, 否则为1
	 */
	final int showRecord(int index) {
		if (index == -1){
			index = 0;
			// The count is refreshed only on -1; moving between rows reuses recordCount.
			recordCount = DBScanDA.countMismatchedRows(database, keys);
		}
		if (recordCount <= 0){
			return 0;
		}
		// The views and currentIndex change only when the returned string is empty; otherwise the
		// old display stays, yet 1 is still returned.
		String indexTemp = DBScanDA.getSummaryRow(database, recordData, keys, index);
		if (indexTemp.length() <= 0) {
			String fCodeTemp;
			String integerTemp;
			for(String fieldInEa: ParaDA.smxsCgCodes){
				// A field is updated only when it has both a view and a value, so the views of
				// fields with no value keep their earlier text.
				if (fieldViews.containsKey(fieldInEa) && recordData.containsKey(fieldInEa)){
					((TextView)fieldViews.get(fieldInEa)).setText(String.valueOf(recordData.get(fieldInEa)));
				}
			}
			fCodeTemp = String.valueOf(recordData.get(DbConfig.scanBarFn));
			currentCode = fCodeTemp;
			barView.setText(currentCode);
			integerTemp = String.valueOf(recordData.get("qty"));
			totalQty = NumberUtil.parseIntOr(integerTemp, 0);
			integerTemp = String.valueOf(recordData.get("qtydb"));
			totalDbQty = NumberUtil.parseIntOr(integerTemp, 0);
			qtyView.setText(String.valueOf(totalQty));
			remainView.setText(String.valueOf(totalDbQty));
			
			currentIndex = index;
			// Shown one-based, for example index 2 of 5 displays "3/5".
			positionView.setText(String.format("%s/%s", currentIndex + 1, recordCount));
		}
		return 1;
	}
}
