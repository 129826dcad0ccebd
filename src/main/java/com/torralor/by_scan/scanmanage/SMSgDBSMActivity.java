/*
 * Edits one stored scan record on a form built at runtime from ParaDA's row tables; the record is
 * chosen by the integer id in the launching intent. onStart builds the form once: a label and
 * EditText per editable row, optional search or dropdown buttons, and a read-only summary grid.
 * refreshValues then loads the record into values and queries the candidate records for its
 * barcode. validateField copies a field into values, runs BarcodeChecker checks for the barcode,
 * quantity and dropdown fields, and back-fills other fields from records. submit validates every
 * row in order, writes values to the database and returns them as intent extras, and the back key
 * clicks save instead of leaving.
 */
package com.torralor.by_scan.scanmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BackKeyFilter;
import com.torralor.scan.BarcodeChecker;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.DateUtils;
import com.torralor.utils.EncodingDetector;
import com.torralor.utils.StringListPopup;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("DefaultLocale")
public class SMSgDBSMActivity extends ScanBaseActivity {
	// 页面布局
	private RelativeLayout infoLayout;
	RelativeLayout inputLayout;
	/**
	 * Per-row maps keyed by field key: labels, edit fields, dropdown popups, search buttons and
	 * read-only value views. values holds the record being edited and is what submit writes back.
	 */
	Map labelViews, inputFields, helpers, searchButtons, valueViews, values;
	/**
	 * Candidate rows (maps) loaded by barcode in refreshValues; mergeRecords and getOptions filter
	 * them against the filled dropdown fields.
	 */
	List records;
	Map extraData, lookupData, pendingValues;
	private Resources resources;
	/**
	 * Counter for view ids. Every created view takes the next one so RelativeLayout rules such as
	 * BELOW and RIGHT_OF can refer to it.
	 */
	private int nextId = 1;
	/**
	 * Request codes that onActivityResult uses to tell an FCS lookup from a search result.
	 */
	final int requestField = 2, requestSearch = 3;
	protected Handler handler = null;

	Button saveButton, deleteButton;
	/**
	 * Key of the field waiting for an FCS lookup; onActivityResult writes the returned value into
	 * this field.
	 */
	String currentKey;
	/**
	 * Id of the record to edit, read from the launching intent (0 when absent) and passed to
	 * DBScanDA.getById.
	 */
	int mode = 0;
	Map searchableFields;
	/**
	 * prefilled is set once a search result filled the barcode; it is passed negated to
	 * checkBarcodeDbsm and stops validateField writing the checked barcode back. autoFillPending
	 * asks autoFill to run once.
	 */
	boolean prefilled = false, autoFillPending = false;

	/**
	 * Adds a dropdown button for fields listed in ParaDA.xfCodes, over the right end of the edit
	 * field, with a StringListPopup kept in helpers. A key that already has a button, such as an
	 * FCS search button from onStart, is skipped, so each field gets at most one button from here.
	 */
	private void addMagnifier(EditText et, int index) {
		// 设置查询按钮
		String keyString = (String) et.getTag();
		if (searchButtons.containsKey(keyString))
			return;
		ImageButton btn;
		boolean found = false;
		for (String k : ParaDA.xfCodes)
			if (k.equals(keyString))
				found = true;
		if (found) {
			btn = new ImageButton(this);
			btn.setId(nextId++);
			btn.setTag(keyString);
			btn.setImageResource(R.drawable.serachdrap);
			btn.setBackgroundColor(resources.getColor(R.color.white));
			int ph = resources.getDimensionPixelSize(R.dimen.paddingleft3);
			int pr = resources.getDimensionPixelSize(R.dimen.paddingright3);
			btn.setPadding(ph, 0, pr, 0);
			LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
			p.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());
			if (index > 0) {
				p.addRule(RelativeLayout.BELOW, ((TextView) labelViews
						.get(ParaDA.smCgRows[index - 1][0])).getId());
				int p2 = resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2);
				p.setMargins(0, p2, 0, 1);
			} else {
				// 处于最前面
				p.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				p.setMargins(0, 0, 0, 1);
			}
			StringListPopup h = new StringListPopup(self);
			// Registering in helpers makes this key a filter field: validateField runs
			// mergeRecords and the repeat check for it, and getOptions and mergeRecords compare
			// its text against records.
			helpers.put(keyString, h);
			h.setListener(new SgDbsmSelectCallback(this, et, h, keyString));
			btn.setOnClickListener(new SgDbsmDropDownClickListener(this,
					keyString));
			inputLayout.addView(btn, p);
			searchButtons.put(keyString, btn);
		}

	}

	// 校验最后一个字段，失败时聚焦到该字段
	static boolean validateLastField(SMSgDBSMActivity activity) {
		boolean result = false;
		if (!activity.validateField(ParaDA.smCgRows[ParaDA.smCgRows.length - 1][0])) {
			activity.focusField(ParaDA.smCgRows[ParaDA.smCgRows.length - 1][0]);
		} else {
			result = true;
		}
		return result;
	}

	// 设置Label
	private TextView createLabel(String content) {
		TextView tv = new TextView(this);
		tv.setId(nextId++);
		tv.setText(content);
		tv.setTextColor(resources.getColor(R.color.color9));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(R.dimen.text_smallsize2));
		tv.setSingleLine(false);
		return tv;
	}

	// ActivityResult处有可能需要聚焦
	final void focusField(String key) {
		// A known key gets focus with its text selected. Any other key gives focus in turn to
		// every row whose field is empty, so the last empty row ends up focused; if no row is
		// empty nothing changes.
		if (inputFields.containsKey(key)) {
			((EditText) inputFields.get(key)).requestFocus();
			((EditText) inputFields.get(key))
					.selectAll();
		} else {
			for (int i = 0; i < ParaDA.smCgRows.length; i++) {
				String content = ((EditText) inputFields.get(ParaDA.smCgRows[i][0]))
						.getText()
						.toString();
				if (content == null || content.length() <= 0) {
					String key2 = ParaDA.smCgRows[i][0];
					focusField(key2);
				}
			}
		}
	}

	// 可以开始填充
	private void autoFill() {
		// Runs at most once per request because the flag is cleared first. The barcode field is
		// validated, then each present xfCodes field in order until the first failure; the result
		// is dropped, only validateField's toasts and back-filled values remain.
		if (autoFillPending) {
			boolean enabled = true;
			autoFillPending = false;
			if (inputFields.containsKey(DbConfig.indexBarFn))
				enabled = validateField(DbConfig.indexBarFn);
			if (enabled) {
				for (int i = 0; i < ParaDA.xfCodes.length; i++) {
					if (inputFields.containsKey(ParaDA.xfCodes[i])) {
						enabled = validateField(ParaDA.xfCodes[i]);
						if (!enabled)
							break;
					}
				}
			}
		}
	}

	// 从数据库读取记录并刷新显示
	private void refreshValues() {
		// A null or empty message means the record was read into values. Anything else is shown as
		// a toast and no view is filled.
		String message = DBScanDA.getById(database, mode, values);
		AlertUtils.copyMap(values, lookupData);
		if (message == null || message.length() <= 0) {
			for (String name : ParaDA.smxsCgCodes)
				if (valueViews.containsKey(name) && values.containsKey(name))
					((TextView) valueViews.get(name)).setText(String.valueOf(values.get(name)));
			for (String name : ParaDA.smCgCodes)
				if (inputFields.containsKey(name) && values.containsKey(name))
					((EditText) inputFields.get(name)).setText(String.valueOf(values.get(name)));
			// String.valueOf turns a missing barcode into the text "null", which is then used as
			// the query value.
			String plu = String.valueOf(values.get(DbConfig.dbScanBarFn));
			// Loads into records the rows for this barcode, which getOptions, mergeRecords and
			// validateField later filter.
			IndexDataAccess.queryMapsByColumns(database, records,
					ParaDA.outputTitle, ParaDA.sdCodes, plu);
		} else
			AlertUtils.showPlainToast(self, message);
	}

	// 按已填写的筛选项选出最匹配的记录，更新所有非编辑项
	private void mergeRecords() {
		if (records != null && records.size() > 0) {
			List keys = new ArrayList();
			// Filter keys are the dropdown fields registered in helpers, in the key set's
			// iteration order.
			for (String key : (Set<String>) helpers.keySet())
				keys.add(key);
			// Defaults to the first record, which is kept when there are no filter keys.
			Map r = (Map) records.get(0);
			int cost, min = -1;
			boolean match;
			for (Map r2 : (List<Map>) records) {
				match = true;
				for (cost = 0; cost < keys.size(); cost++) {
					String name = (String) keys.get(cost);
					if (inputFields.containsKey(name))
						if (((EditText) inputFields.get(name)).getText().toString().length() > 0
								&& r2.containsKey(name)) {
							String name1 = ((EditText) inputFields.get(name)).getText().toString();
							if (!name1.equals(r2.get(name)))
								match = false;// 已经不匹配了
						}
					// min is the furthest key index reached while a record still matched, and a
					// record replaces r only when it gets further. With keys [A,B]: a record
					// matching A only sets min 0, and the first record matching both sets min 1;
					// later full matches never replace it. An empty field, or a key missing from
					// the record, counts as a match.
					if (match && cost > min) {// 倾向于最前面的结果
						r = r2;
						min = cost;
					}
				}
			}
			// Edit fields keep what the user typed; only the other fields take the chosen record's
			// values.
			for (String name : (Set<String>) r.keySet())
				if (!inputFields.containsKey(name))
					values.put(name, r.get(name));// 更新所有非编辑项
			for (int i = 0; i < ParaDA.smxsCgRows.length; i++)
				if (valueViews.containsKey(ParaDA.smxsCgRows[i][0])
						&& values.containsKey(ParaDA.smxsCgRows[i][0]))
					((TextView) valueViews.get(ParaDA.smxsCgRows[i][0])).setText(String.valueOf(values.get(ParaDA.smxsCgRows[i][0])));

		}
	}

	// 构建信息摘要区
	private void buildInfoLayout() {
		String text;
		RelativeLayout rl = null, rl2 = null;
		TextView tv, t2 = null, lastValue = null;// 通用
		// Fixed width for left-column value views; for example, a 1080 px wide screen gives 1080 /
		// 2.38 = 453 px after the int cast.
		int width = (int) (ViewUtils.getScreenWidth(self) / 2.38);
		// The views below are still built when the area is hidden.
		if (ParaDA.smxsCgRows.length > 0
				&& !ParaDA.outputTitle.equals(getString(R.string.sdqh_nosd_item)))
			infoLayout.setVisibility(View.VISIBLE);
		else
			infoLayout.setVisibility(View.GONE);

		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
			// A new row starts at item 0 and at every odd item, so item 0 is alone on the first
			// row and items 1 and 2, 3 and 4, and so on share a row.
			if (i == 0 || i % 2 == 1) {
				// rl2 keeps the previous row so the new one can be placed below it.
				rl2 = rl;// 换行
				rl = new RelativeLayout(this);
				rl.setId(nextId++);
				LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				p.setMargins(
						resources.getDimensionPixelSize(R.dimen.scan_gi_marginleft), 0, 0,
						0);
				if (rl2 == null)// 没有记录
					p.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				else { // 在下方
					p.addRule(RelativeLayout.BELOW, rl2.getId());
					p.setMargins(0, resources.getDimensionPixelSize(R.dimen.scan_gi_margintop), 0, 0);
				}
				infoLayout.addView(rl, p);
			}
			text = ParaDA.smxsCgRows[i][1];
			// 前面的label
			tv = createLabel(text);
			LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if (i == 0)
				p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else {
				// Odd items open their row at the left; even items after 0 follow the previous
				// item's value view in the same row.
				if (i % 2 == 1)
					p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				else {
					p2.addRule(RelativeLayout.RIGHT_OF, lastValue.getId());
					p2.setMargins(resources.getDimensionPixelSize(R.dimen.scan_gi_edt_marginright),
							0, 0, 0);
				}
			}
			rl.addView(tv, p2);
			t2 = tv;// 指向左边，用于对齐
			// 后面的TextView
			tv = new TextView(this);
			tv.setId(nextId++);
			tv.setTextColor(resources.getColor(R.color.color5));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimensionPixelSize(R.dimen.text_smallsize));
			tv.setSingleLine(false);
			// 左列非最后一项使用固定宽度，其余占满剩余宽度
			if (i == 0) {
				p2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p2.setMargins(
						resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else if (i % 2 == 1) {
				int w = -1;// 宽度
				// An odd last item is alone on its row and so takes the full width.
				if (i == ParaDA.smxsCgRows.length - 1)
					w = LayoutParams.MATCH_PARENT;
				else
					w = width;

				p2 = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
				p2.setMargins(
						resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else {
				p2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				p2.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			}
			p2.addRule(RelativeLayout.RIGHT_OF, t2.getId());
			p2.addRule(RelativeLayout.ALIGN_TOP, t2.getId());
			rl.addView(tv, p2);// 放入到引用的rl中
			// Stored under the row key so refreshValues, mergeRecords and validateField can set
			// its text.
			valueViews.put(ParaDA.smxsCgRows[i][0], tv);
			lastValue = tv;
		}
	}

	// 按其他已填写的筛选项，列出指定字段的可选值
	final List getOptions(String key) {
		// The list always starts with an empty choice. With no records, or when the first record
		// lacks this key, that empty choice is the whole list.
		List result = new ArrayList();
		result.add("");
		if (records != null && records.size() > 0
				&& ((Map) records.get(0)).containsKey(key))
			;
		else
			return result;// 放空项
		// Only the other dropdown fields act as filters; this field's own text is ignored so all
		// its values stay selectable.
		List r = new ArrayList();
		Map r2;
		String name, test;
		for (String kk : (Set<String>) helpers.keySet())
			if (!kk.equals(key))
				r.add(kk);
		boolean match;
		for (Object r3 : records) {
			r2 = (Map) r3;
			match = true;
			for (Object n : r) {
				name = (String) n;
				if (inputFields.containsKey(name))
					if (((EditText) inputFields.get(name)).getText().toString().length() > 0
							&& r2.containsKey(name)) {
						test = ((EditText) inputFields.get(name)).getText().toString();
						if (!test.equals(r2.get(name)))
							match = false;// 已经不匹配了
					}
			}
			// Values are added in record order with duplicates dropped; for example, matching rows
			// with S, M, S give "", S, M.
			if (match) { // 只要匹配就处理
				test = r2.get(key).toString();
				if (!result.contains(test))
					result.add(test);
			}
		}
		return result;
	}

	// 校验指定字段，并回填相关内容
	protected final boolean validateField(String key) {
		// Keys absent from values pass with no checks. Otherwise the field text, or an empty
		// string when no field exists, is copied into values first so every check sees the current
		// input.
		if (values.containsKey(key)) {
			EditText et;
			if (inputFields.containsKey(key)) {
				et = (EditText) inputFields.get(key);
			} else {
				et = null;
			}
			String content = "";
			if (et != null)
				content = et.getText().toString();
			values.put(key, content);
			String checkMsg;
			// A barcode check first resets the scCgCodes fields and stamps the scan time and user.
			// checkBarcodeDbsm then receives values, extraData, records and lookupData and returns
			// an error message, which is empty on success.
			if (key.equalsIgnoreCase(DbConfig.dbScanBarFn)) {
				for (int i = 0; i < ParaDA.scCgCodes.length; i++)
					values.put(ParaDA.scCgCodes[i], "");
				values.put(DbConfig.dbScanSdtFn, DateUtils.currentDateTime());
				values.put(DbConfig.dbScanCreateUserFn, ParaDA.userName);
				checkMsg = BarcodeChecker.checkBarcodeDbsm(database, content, !prefilled,
						values, extraData, records, lookupData);
				if (checkMsg.length() > 0) {
					AlertUtils.showToast(self, checkMsg);
					et.selectAll();
					return false;
				} else {
					// Without a prefilled search result, the field shows the barcode as the
					// checker left it in values.
					if (!prefilled) {// 回填内容
						content = values.get(key) + "";
						et.setText(content);
					}
					// 只更新所有非编辑项
					for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
						if (valueViews
								.containsKey(ParaDA.smxsCgRows[i][0])
								&& values.containsKey(ParaDA.smxsCgRows[i][0]))
							((TextView) valueViews.get(ParaDA.smxsCgRows[i][0]))
									.setText(String.valueOf(values.get(ParaDA.smxsCgRows[i][0])));
						}
					// With exactly one candidate record, every dropdown field is set from values.
					if (records.size() == 1) {// 只有一条记录时回填所有编辑项目
						for (int i = 0; i < ParaDA.xfCodes.length; i++) {
							if (inputFields
									.containsKey(ParaDA.xfCodes[i]))
								((EditText) inputFields.get(ParaDA.xfCodes[i]))
										.setText(String.valueOf(values.get(ParaDA.xfCodes[i])));
							}
					}
				}
			}
			// A quantity error keeps the user on the field with its text selected.
			if (key.equals(DbConfig.dbScanQtyFn)) {
				checkMsg = BarcodeChecker.validateBarcode(this, content);// 验证数量
				if (checkMsg.length() > 0) {
					AlertUtils.showToast(this, checkMsg);
					et.selectAll();
					return false;
				}
			}
			// For dropdown fields the best-matching record is merged in first, so the repeat check
			// sees the updated values; a fresh empty map goes in as the third argument.
			if (helpers.containsKey(key)) {// 筛查属性
				mergeRecords();
				// 检验重复
				checkMsg = BarcodeChecker.checkBarcodeRepeatDbsm(database, values,
						new HashMap());
				if (checkMsg != null && checkMsg.length() > 0) {
					AlertUtils.showToast(self, checkMsg);
					return false;
				}
			}
		}
		return true;
	}

	// 弹出确认对话框
	protected final void confirmDelete() {
		// SgDbsmConfirmClickListener receives the user's answer to this dialog.
		AlertUtils
				.showConfirmDialog(
						this,
						getString(R.string.msg_smsg_001),
						getString(R.string.msg_smsg_002),
						new SgDbsmConfirmClickListener(this));
	}

	// 校验所有字段，保存后返回结果
	protected final void submit() {
		// Rows are validated in display order, and the first failure gets focus and stops the
		// loop; nothing is saved then.
		boolean enabled = true;
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			if (!validateField(ParaDA.smCgRows[i][0])) {
				enabled = false;// 有错误项
				focusField(ParaDA.smCgRows[i][0]);
				break;
			}
		}
		if (enabled) { // 存入数据库并退出
			// Reached only after every row passed, so values holds each field's checked text.
			DBScanDA.updateRecord(database, values);
			AlertUtils.showLongToastRes(this, R.string.msg_smsg_004);
			Intent intent = new Intent();
			// Every entry of values, edited or not, goes back to the caller as a string extra with
			// an empty default.
			for (String key : (Set<String>) values.keySet()) {
				intent.putExtra(key, EncodingDetector.getString(values, key, ""));
			}
			// The caller receives DbConfig.resultModified as the result code.
			setResult(DbConfig.resultModified, intent);
			finish();
		}
	}

	// 回传参数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The FCS value replaces the text of the field named by currentKey. onEditorAction with
		// the field's own IME action (Next) runs SgDbsmEditorActionListener as if the user had
		// pressed it.
		if (resultCode == RESULT_OK && requestCode == requestField) {
			// FCS回传
			EditText e = (EditText) inputFields.get(currentKey);
			e.setText(data.getStringExtra(FCSActivity.extraFcv));
			e.onEditorAction(e.getImeOptions());
		} else if (resultCode == RESULT_OK && requestCode == requestSearch) {
			// Makes autoFill validate the fields filled from this result.
			autoFillPending = true;
			// An extra missing from the result clears the field, since TextView treats null text
			// as empty.
			for (int i = 0; i < ParaDA.xfCodes.length; i++) {
				if (inputFields.containsKey(ParaDA.xfCodes[i]))
					((EditText) inputFields.get(ParaDA.xfCodes[i])).setText(data
							.getStringExtra(ParaDA.xfCodes[i]));
			}
			if (inputFields.containsKey(DbConfig.indexBarFn)) {
				EditText edt = (EditText) inputFields.get(DbConfig.indexBarFn);
				edt.setText(data.getStringExtra(DbConfig.indexBarFn));
				edt.requestFocus();
				edt.selectAll();
				// prefilled keeps the searched barcode in the field when autoFill validates it
				// below.
				prefilled = true;
			}
			autoFill();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置自定义title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smsg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		// The record id arrives under the id field's key; 0 when the extra is missing.
		mode = getIntent().getIntExtra(DbConfig.dbScanIdFn, 0);
		resources = getResources();
		saveButton = (Button) findViewById(R.id.smsg_save_btn);
		deleteButton = (Button) findViewById(R.id.smsg_del_btn);
		infoLayout = (RelativeLayout) findViewById(R.id.smsg_gi_rl);
		inputLayout = (RelativeLayout) findViewById(R.id.smsg_input_rl);
		// The maps and lists exist before onStart builds the form into them.
		inputFields = new HashMap();
		labelViews = new HashMap();
		searchButtons = new HashMap();
		helpers = new HashMap();
		valueViews = new HashMap();
		pendingValues = new HashMap();
		values = new HashMap();
		records = new ArrayList();
		extraData = new HashMap();
		lookupData = new HashMap();
		handler = new Handler();
		saveButton.setOnClickListener(new SgDbsmSaveClickListener(this));
		deleteButton.setOnClickListener(new SgDbsmDeleteClickListener(this));
		createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.smcysh, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the back key's key-down is caught: it clicks save, so leaving goes through the save
		// listener, and returning true stops the default back handling.
		if (BackKeyFilter.isBackKey(keyCode, event)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			saveButton.callOnClick();//点击保存
			result = true;
		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag keeps the form from being built again when onStart runs after the activity
		// returns to view.
		if (!pendingFlag) {// 初始化页面视图
			pendingFlag = true;
			updateScanState();
			// 标题栏
			((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
			((TextView) findViewById(R.id.title_lan_tv)).setText(CategoryDao
					.afterSeparator(ParaDA.defaultPrefix));
			TextView tv;
			// 设置好可搜索的字段
			searchableFields = MetaDao.getBarFieldMap(database, ParaDA.outputName);
			// 填充TableA--Label及相应触发按钮
			values.put(DbConfig.dbScanCateFn, ParaDA.defaultPrefix);
			values.put(DbConfig.dbScanICateFn, ParaDA.outputTitle);
			values.put(DbConfig.dbScanIdFn, mode);
			for (int i = 0; i < ParaDA.smCgRows.length; i++) {
				// 左边的描述
				tv = createLabel(ParaDA.smCgRows[i][1]);
				LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				// Each later label is stacked below the previous row's label, so rows must be
				// built in order with the earlier key already in labelViews.
				if (i == 0) {// 第一项
					p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					p2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					int dmt = resources.getDimensionPixelSize(R.dimen.margintop1);
					p2.setMargins(0, dmt, 0, 0);
				} else {
					p2.addRule(RelativeLayout.BELOW, ((TextView) labelViews
							.get(ParaDA.smCgRows[i - 1][0])).getId());
					p2.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) labelViews
							.get(ParaDA.smCgRows[i - 1][0])).getId());
					int dmt = resources.getDimensionPixelSize(R.dimen.margintop3);
					p2.setMargins(0, dmt, 0, 0);
				}
				inputLayout.addView(tv, p2);
				labelViews.put(ParaDA.smCgRows[i][0], tv);
				// 右侧的输入框、及放大镜触发
				String keyString = ParaDA.smCgRows[i][0];
				EditText et = new EditText(this);
				et.setId(nextId++);
				et.setTag(keyString);
				et.setTextColor(resources.getColor(R.color.et_text));
				et.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						resources.getDimensionPixelSize(R.dimen.et_text_smallsize));
				et.setBackgroundResource(R.drawable.edit_input_bg);
				// Only the quantity field gets numeric input.
				if (keyString.equals(DbConfig.dbScanQtyFn))
					et.setInputType(InputType.TYPE_CLASS_NUMBER);
				else
					et.setInputType(InputType.TYPE_CLASS_TEXT);
				et.setSelectAllOnFocus(true);
				et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				et.setOnEditorActionListener(new SgDbsmEditorActionListener(this));
				et.setOnKeyListener(new SgDbsmKeyListener(this));
				p2 = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				p2.addRule(RelativeLayout.RIGHT_OF, tv.getId());
				p2.addRule(RelativeLayout.ALIGN_BOTTOM, tv.getId());
				p2.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
				inputLayout.addView(et, p2);
				inputFields.put(ParaDA.smCgRows[i][0], et);
				// 设置可搜索字段的按钮
				String v2 = (String) et.getTag();
				ImageButton b;
				// An FCS button takes precedence; addMagnifier then skips this key because
				// searchButtons already holds it.
				if (searchableFields.containsKey(v2)) {
					b = new ImageButton(this);
					b.setId(nextId++);
					b.setTag(v2);
					b.setImageResource(R.drawable.serachcontent);
					b.setBackgroundColor(resources.getColor(R.color.white));
					int ph3 = resources.getDimensionPixelSize(R.dimen.paddingleft3);
					int pr3 = resources.getDimensionPixelSize(R.dimen.paddingright3);

					b.setPadding(ph3, 0, pr3, 0);
					p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					p2.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
					p2.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());
					if (i > 0) {
						p2.addRule(RelativeLayout.BELOW, ((TextView) labelViews
								.get(ParaDA.smCgRows[i - 1][0])).getId());
						int dmt2 = resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2);
						p2.setMargins(0, dmt2, 0, 1);
					} else {
						// 处于最前面
						p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						p2.setMargins(0, 0, 0, 1);
					}
					b.setOnClickListener(new SgDbsmOpenFcsClickListener(this, v2));
					inputLayout.addView(b, p2);
					searchButtons.put(v2, b);
				} else if (v2.equals(DbConfig.dbScanBarFn)) {
					b = new ImageButton(this);
					b.setId(nextId++);
					b.setTag(v2);
					b.setImageResource(R.drawable.serachsd);
					b.setBackgroundColor(resources.getColor(R.color.white));
					int ph3 = resources.getDimensionPixelSize(R.dimen.paddingleft3);
					int pr3 = resources.getDimensionPixelSize(R.dimen.paddingright3);
					b.setPadding(ph3, 0, pr3, 0);
					p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					p2.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
					p2.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());
					if (i > 0) {
						p2.addRule(RelativeLayout.BELOW, ((TextView) labelViews
								.get(ParaDA.smCgRows[i - 1][0])).getId());
						int dmt2 = resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2);
						p2.setMargins(0, dmt2, 0, 1);
					} else {
						// 处于最前面
						p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						p2.setMargins(0, 0, 0, 1);
					}
					b.setOnClickListener(new SgDbsmOpenSdlljlClickListener(this));
					inputLayout.addView(b, p2);
				}
				addMagnifier(et, i);
				// Wider right padding keeps typed text from running under the button.
				if (searchButtons.containsKey(ParaDA.smCgRows[i][0])) {
					int ph3 = resources.getDimensionPixelSize(R.dimen.paddingright6);
					et.setPadding(et.getPaddingLeft(), et.getPaddingTop(), ph3, et.getPaddingBottom());
				}
			}
			// The summary grid is built before refreshValues, which fills its value views.
			buildInfoLayout();
			// 初始化所有内容
			refreshValues();// 从数据库读取
			// Set after the first read so the loaded record is validated once by
			// autoFill.
			autoFillPending = true;
		}
		// Runs on every onStart but acts only while autoFillPending is set.
		autoFill();
		fillPendingInput();
	}
}
