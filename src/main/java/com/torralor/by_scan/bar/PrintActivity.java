/*
 * Print screen: the user enters a code and a copy count, the code's field values are looked up and
 * shown, and a label is sent to the stored printer. The label holds the field-1 text, the field-2
 * text and the code. onCreate builds the popup, the views and the listeners. onStart refreshes the
 * license state and the category list once while pendingFlag is false, and on every start calls
 * isFlowViewAllowed to rebuild the field views, the slot settings and the printer address for
 * ParaDA.outputTitle. ParaDA's static outputTitle, sdCodes and sdCgRows are written here and read
 * by fillFieldViews, so isFlowViewAllowed must run before any lookup.
 */
package com.torralor.by_scan.bar;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.by_scan.scanmanage.FieldLayoutBuilder;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseGuard;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印界面，只有打印选项
 *
 */
public class PrintActivity extends ScanBaseActivity {
	TextView titleText;
	EditText codeEdit;//编号输入框
	EditText copiesEdit;//打印张数输入框
	Button printButton;//打印按钮
	CheckBox autoCheck;//自动打印
	RelativeLayout printLayout;//打印布局
	/**
	 * Enabled categories from CategoryDao.listEnabled, shown in the popup list.
	 */
	List resultItems;
	BlnAdapter adapter;//扫码查询结果
	ListView resultList;
	PopupWindow popupWindow;//扫码结果
	Map dataMap;
	/**
	 * Field key to TextView, filled by FieldLayoutBuilder and read by fillFieldViews.
	 */
	Map textViewMap;
	Resources resources;
	Map field1Data; //字段1的设置
	Map field2Data;

	/**
	 * Values of the last looked-up code, keyed by field key.
	 */
	Map fieldValues;
	/**
	 * Printer address for ParaDA.outputTitle; null or empty means no printer has been chosen yet.
	 */
	String deviceAddress;

	/**
	 * For every row of ParaDA.sdCgRows whose key has a text view, show its value, or "" when
	 * the lookup has none, so values from the previous code never stay on screen.
	 */
	private void fillFieldViews(){
		int i =0;
		for(;i<ParaDA.sdCgRows.length;i++){
			// Column 0 of each row is the field key shared by textViewMap and fieldValues.
			if(textViewMap.containsKey(ParaDA.sdCgRows[i][0])){
				String cunzhi = "";
				if(fieldValues.containsKey(ParaDA.sdCgRows[i][0])){
					cunzhi = String.valueOf(fieldValues.get(ParaDA.sdCgRows[i][0]));
				}
				((TextView) textViewMap.get(ParaDA.sdCgRows[i][0])).setText(cunzhi);
			}
		}
	}
	/**
	 * With auto-print checked, a lookup also prints through releaseFlowView. Otherwise it only
	 * looks up the code and shows its fields, then moves focus to the copies box on success or
	 * reselects the code on failure.
	 */
	final void bindTitleClick(){
		//按编号查询并显示字段
		if (this.autoCheck.isChecked()) {
			this.releaseFlowView();
		} else {
			String bid = codeEdit.getText().toString();
			if (bid.length() > 0) {
				// One license unit is consumed before each lookup; when it returns false, nothing
				// further happens here.
				if (LicenseGuard.consumeUnit(this.self, this.database,
						ParaDA.smDybqVal)) { // 是否可以使用
					this.fieldValues.clear();
					// queryMap returns an empty string on success and a message otherwise.
					String mag = IndexDataAccess.queryMap(
							this.database, this.fieldValues, bid);
					if (mag.length() > 0) {
						AlertUtils.showToast(this.self,mag);
						this.codeEdit.requestFocus();
						this.codeEdit.selectAll();
					}else{
						this.copiesEdit.requestFocus();
					}
					// Runs even after a failed lookup; because fieldValues was cleared, views for
					// keys with no value show blanks.
					this.fillFieldViews();
				}
			} else {
				AlertUtils.showToastRes(self, R.string.msg_print_001);
				this.codeEdit.requestFocus();
				this.codeEdit.selectAll();
			}
		}

	}

	/**
	 * 释放流水
	 */
	final void releaseFlowView(){
		String bid = codeEdit.getText().toString();
		String mag = null;
		int tcnt = 0;//打印份数
		String leftStr ="";
		String rightStr = "";
		do{
			if(bid.length() <= 0){
				AlertUtils.showToastRes(this.self, R.string.msg_print_001);
				this.codeEdit.requestFocus();
				this.codeEdit.selectAll();
				break;
			}
			// 是否可以使用
			if (!LicenseGuard.consumeUnit(this.self,this.database,ParaDA.smDybqVal)){
				break;
			}
			this.fieldValues.clear();
			mag = IndexDataAccess.queryMap(this.database,this.fieldValues, bid);
			if (mag.length() > 0) {
				AlertUtils.showToast(this.self,mag);
				this.codeEdit.requestFocus();
				this.codeEdit.selectAll();
				break;
			}
			this.fillFieldViews();
			//判断打印份数
			tcnt = NumberUtil.parseIntOr(copiesEdit.getText().toString(),0);
			if (tcnt <= 0) {
				AlertUtils.showToastRes(this.self, R.string.msg_print_002);
				this.copiesEdit.requestFocus();
				this.copiesEdit.selectAll();
				break;
			}
			// Without a printer, the barcode settings screen for the current title is opened; this
			// print is not retried on return.
			if(deviceAddress==null || deviceAddress.length()<=0){
				AlertUtils.showToastRes(this.self,R.string.msg_print_003);
				//打开条码设置
				Intent itm = this.newActivityIntent(BarsetActivity.class.getName());
				itm.putExtra(DbConfig.indexKey, ParaDA.outputTitle);
				this.startActivity(itm);
				break;
			}
			// Both slot rows are required, because their flags are unboxed below.
			if(this.field1Data.isEmpty() || this.field2Data.isEmpty()){
				AlertUtils.showToastRes(this.self,R.string.msg_print_004);
				//打开条码设置
				Intent itm = this.newActivityIntent(BarsetActivity.class.getName());
				itm.putExtra(DbConfig.indexKey, ParaDA.outputTitle);
				this.startActivity(itm);
				break;
			}
			// 打印内容
			boolean ptt =  (Boolean)field1Data.get(DbConfig.metaCheck1Fn);
			String fxm =String.valueOf(field1Data.get(DbConfig.metaVerifyFactorFn));
			String dfm =String.valueOf(field1Data.get(DbConfig.metaMingFn));
			if ( this.fieldValues.containsKey(fxm)) {
				leftStr = String.valueOf(this.fieldValues.get(fxm));
			}
			if(ptt){
				leftStr= dfm + ":" +leftStr;
			}
			ptt =  (Boolean)field2Data.get(DbConfig.metaCheck1Fn);
			fxm = String.valueOf(field2Data.get(DbConfig.metaVerifyFactorFn));
			dfm = String.valueOf(field2Data.get(DbConfig.metaMingFn));
			if ( this.fieldValues.containsKey(fxm) ) {
				rightStr = String.valueOf(this.fieldValues.get(fxm));
			}
			if(ptt){
				rightStr= dfm + ":" + rightStr;
			}
			//连接打印机,执行打印操作
			PrintTool.printLabels(leftStr,rightStr,bid,tcnt, new StatusPopup(this.self, printButton), this.deviceAddress,this.self);
			//清空编号
			this.codeEdit.setText("");
			this.codeEdit.requestFocus();
		}while(false);
	}
	/**
	 * Rebuilds the screen from ParaDA.outputTitle. It clears the views and maps, reloads sdCodes
	 * and sdCgRows, takes the field-1 and field-2 rows from the settings, lays out the field views
	 * and reads the printer address. It runs on every onStart, so changes made in BarsetActivity
	 * show on return.
	 */
	final void isFlowViewAllowed(){
		titleText.setText(IndexDataAccess.translateName(ParaDA.outputTitle));
		printLayout.removeAllViews();
		dataMap.clear();
		textViewMap.clear();
		field1Data.clear();
		field2Data.clear();

		//载入字段行,添加所有的文本区域
		ParaDA.sdCodes = com.torralor.scan.MetaDao.getSdCodes(
				this.database, ParaDA.outputTitle);
		// Must be set before fillFieldViews loops over it.
		ParaDA.sdCgRows = com.torralor.scan.MetaDao.getSdCgRows(this.database, ParaDA.outputTitle);

		//获取条码
		List bars = new ArrayList();
		MetaDao.loadBarNames(this.database,bars, ParaDA.outputTitle);
		String tkey;
		for(Object bk:bars)
		{
			tkey = String.valueOf(((Map)bk).get(DbConfig.metaFnFn));
			if(tkey.equals(MetaDao.keyField1Bar)){
				this.field1Data.putAll((Map)bk);
			}else if(tkey.equals(MetaDao.keyField2Bar)){
				this.field2Data.putAll((Map)bk);
			}
		}
		// textViewMap, cleared above, is passed here to be filled for the new layout.
		FieldLayoutBuilder.layoutFields(this.self,this.resources,printLayout,textViewMap, dataMap);
		deviceAddress = MetaDao.getPrinter(this.database,ParaDA.outputTitle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_print);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		// 标题跟控件
		((TextView) findViewById(R.id.title_an_tv)).setText(this
				.getTitle());
		// 扫码识读项目编号
		ParaDA.outputTitle = getIntent().getStringExtra(DbConfig.indexKey);
		// 布局
		setContentView(R.layout.activity_print);
		printLayout = (RelativeLayout)findViewById(R.id.print_gi_rl);
		dataMap = new HashMap();
		textViewMap = new HashMap();
		resources = this.getResources();
		// 弹出选择框
		View tview = LayoutInflater.from(this).inflate(R.layout.popuplistitemselect, null);
		popupWindow = new PopupWindow(tview,
				this.getResources().getDimensionPixelSize(R.dimen.index_popupselect_width),
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// PopupWindow dismisses on outside touch only when it has a background, so an empty
		// drawable is set.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		resultList = (ListView) tview
				.findViewById(R.id.popupindex_lv);
		resultItems = new ArrayList();
		adapter = new BlnAdapter(this, resultItems,
				R.layout.lv_item_syforpopup, new String[] {
						 DbConfig.cateMingFn,
						DbConfig.cateUsedFn },
				new int[] { R.id.syforpopupli_syming_tv,//名称，使用次数
						R.id.syforpopupli_zjls_tv
				});
		resultList.setAdapter(adapter);
		this.resultList.setOnItemClickListener(new PrintItemClickListener(this));
		//标题
		titleText = (TextView) findViewById(R.id.title_lan_tv);
		// 标题右侧按钮
		findViewById(R.id.title_rbtn_btn).setVisibility(View.VISIBLE);
		((View)findViewById(R.id.title_rbtn_btn)).setOnClickListener(new OpenBarsetClickListener(this));
		// 弹出结果
		titleText.setOnClickListener(new PopupToggleClickListener(this));
		clickBound = true;// 标题左侧用于弹出选择框，基类不再把它绑定为返回
		codeEdit = (EditText) findViewById(R.id.print_code_et);
		copiesEdit = (EditText) findViewById(R.id.print_copies_et);
		printButton = (Button) findViewById(R.id.print_print_btn);
		autoCheck = (CheckBox) findViewById(R.id.print_auto_cb);
		codeEdit.setOnEditorActionListener(new PrintEditorActionListener(this));
		codeEdit.setOnKeyListener(new EnterKeyListener(this));
		printButton.setOnClickListener(new PrintRunClickListener(this));
		// Created here because onStart's isFlowViewAllowed clears and refills them.
		field1Data = new HashMap();
		field2Data = new HashMap();
		fieldValues = new HashMap();
		createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.print, menu);
		// Returning false keeps the menu from being shown.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This block runs only while pendingFlag is false and then sets it true; isFlowViewAllowed
		// below runs on every start.
		if(!pendingFlag){
			pendingFlag = true;
			updateScanState();
			ScanBaseActivity tact = this.self;
			LicenseGuard.refreshState(this.database,ParaDA.smDybqVal);
			this.resultItems.clear();
			// A non-empty return is an error message shown as a toast; the adapter is refreshed
			// either way.
			String mag = CategoryDao.listEnabled(this.database, this.resultItems);
			if (mag.length() > 0) {
				AlertUtils.showToast(this, mag);
			}
			this.adapter.notifyDataSetChanged();
		}
		isFlowViewAllowed();//显示打印界面
		fillPendingInput();
	}

}
