/*
 * An Android screen for editing one scan record, keyed by the scanIdFn intent extra. On first
 * start it builds a label and input row for each ParaDA.smCgRows entry and paired read-only info
 * rows for smxsCgRows. It then loads the record into formData through ScanDA.getById and fills the
 * views. Each field is checked by validateField, which copies the input text into formData, runs
 * barcode, quantity and duplicate checks, and refreshes the info labels. formData, records,
 * inputFields and watchers are shared by every step. submit validates every row in order and only
 * then calls ScanDA.update and returns formData as intent extras; the back key runs the same save
 * path.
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
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.DateUtils;
import com.torralor.utils.EncodingDetector;
import com.torralor.utils.StringListPopup;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All the maps below are keyed by field name. Views created in code get ids from nextId, and
 * layout rules refer to those ids.
 */
@SuppressLint("DefaultLocale")
public class SMSgActivity extends ScanBaseActivity {
	/**
	 * 关键字和流水号输入框
	 */
	RelativeLayout inputContainer;
	/**
	 * key是关键词的字段名，value是输入框
	 */
	Map inputFields;
	/**
	 * key是关键词的字段名，value是字段名标题
	 */
	Map fieldLabels;
	/**
	 * key是流水号的字段名，value是搜索器查看器
	 */
	Map searchButtons;
	/**
	 * key是筛选关键字的字段名，value是下拉选择列表
	 */
	Map watchers;
	
	/**
	 * Starts at 1 in onCreate and rises by one for each view built in code, so no two
	 * RelativeLayout siblings share an id.
	 */
	int nextId;
	/**
	 * A search result writes its value into the field named by pendingKey. A select result fills
	 * the xfCodes fields and the index bar field.
	 */
	final int requestCodeSearch = 2, requestCodeSelect = 3;
	private Resources resources;

	Button saveButton, deleteButton;
	/**
	 * 信息显示容器
	 */
	private RelativeLayout giContainer;
	/**
	 * key是信息字段名，value是显示信息的文本
	 */
	Map infoLabels;
	Map cache;
	/**
	 * Filled by MetaDao.getBarFieldMap for ParaDA.outputName. An input whose key is in this map
	 * gets a search button that opens another screen.
	 */
	Map searchableKeys;
	/**
	 * 已经查询到的最新的表单数据
	 */
	Map formData;
	/**
	 * 从数据库中查询到的记录
	 */
	List records;
	/**
	 * Passed to BarcodeChecker.checkBarcode with formData and records.
	 */
	Map extras;
	/**
	 * Passed with formData to AlertUtils.copyMap after a load and after a save, and also handed to
	 * the BarcodeChecker checks.
	 */
	Map options;
	/**
	 * Read in onActivityResult to choose the input that receives a search result, so it must name
	 * an entry of inputFields by then.
	 */
	String pendingKey;
	protected Handler handler = null;
	/**
	 * Record id taken from the scanIdFn extra (0 if absent). It is passed to ScanDA.getById and
	 * also stored in formData under scanIdFn.
	 */
	int mode = 0;
	/**
	 * prefilled becomes true once a select result has filled the index bar field; from then on,
	 * validateField keeps the typed barcode and passes false to checkBarcode. needsAutoFill lets
	 * restorePending run only once each time it is set.
	 */
	boolean prefilled = false, needsAutoFill = false;

	/**
	 * Adds a drop-down button only for keys listed in ParaDA.xfCodes. It also registers a
	 * StringListPopup in watchers, which makes the key a filter in mergeRecords and getOptions and
	 * triggers the duplicate check in validateField.
	 */
	private void addLookupButton(EditText edt, int i) {
		final String key = (String) edt.getTag();
		// A key that already has a search button from onStart never gets a drop-down as well.
		if (searchButtons.containsKey(key))
			return;
		final String[] iKeys = ParaDA.xfCodes;
		boolean need = false;
		for (String k : iKeys)
			if (k.equals(key)) {
				need = true;
				break;
			}
		if (!need)
			return;
		ImageButton btn = new ImageButton(this);
		btn.setId(nextId++);
		btn.setTag(key);
		btn.setImageResource(R.drawable.serachdrap);
		btn.setBackgroundColor(resources.getColor(R.color.white));
		btn.setPadding(
				resources.getDimensionPixelSize(R.dimen.paddingleft3), 0,
				resources.getDimensionPixelSize(R.dimen.paddingright3), 0);
		final LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Aligning the bottom and right edges to the input puts the button inside the field's
		// right end. onStart then widens the field's right padding so text does not run under it.
		lp.addRule(RelativeLayout.ALIGN_BOTTOM, edt.getId());
		lp.addRule(RelativeLayout.ALIGN_RIGHT, edt.getId());
		// Row i sits below the previous row's label, and the first row is pinned to the top, the
		// same as its label.
		if (i > 0) {
			lp.addRule(RelativeLayout.BELOW,
					((TextView) fieldLabels.get(ParaDA.smCgRows[i - 1][0]))
							.getId());
			lp.setMargins(
					0,
					resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2),
					0, 1);
		} else {
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			lp.setMargins(0, 0, 0, 1);
		}
		// Each key gets its own popup. The callback receives the input so it can write the chosen
		// value back into it.
		final StringListPopup listPopup = new StringListPopup(self);
		watchers.put(key, listPopup);
		listPopup.setListener(new SgSelectCallback(this, edt, listPopup, key));
		btn.setOnClickListener(new SgDropDownClickListener(this, key));
		inputContainer.addView(btn, lp);

		searchButtons.put(key, btn);
	}

	/**
	 * 校验最后一个输入项，未通过时定位到该输入框
	 */
	static boolean checkLastField(SMSgActivity activity) {
		// Only the last smCgRows field is checked; on failure, focus moves to it.
		boolean valid = false;
		if (!activity.validateField(ParaDA.smCgRows[ParaDA.smCgRows.length - 1][0])) {
			activity.focusField(ParaDA.smCgRows[ParaDA.smCgRows.length - 1][0]);
		} else {
			valid = true;
		}
		return valid;
	}

	private TextView createLabel(String name) {
		TextView labelText = new TextView(this);
		labelText.setId(nextId++);
		labelText.setText(name);
		labelText.setTextColor(resources.getColor(R.color.color9));
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(R.dimen.text_smallsize2));
		labelText.setSingleLine(false);
		return labelText;
	}

	/**
	 * If the key has an input, its text is selected for overwrite. Otherwise each empty smCgRows
	 * input requests focus in turn, so the last empty one keeps focus. This assumes every smCgRows
	 * key has an input, which onStart ensures.
	 */
	final void focusField(String key) {
		if (inputFields.containsKey(key)) {
			((EditText) inputFields.get(key)).requestFocus();
			((EditText) inputFields.get(key)).selectAll();
		}
		else {
			for (int i = 0; i < ParaDA.smCgRows.length; i++) {
				String val = ((EditText) inputFields
						.get(ParaDA.smCgRows[i][0])).getText().toString();
				if (val == null || val.length() <= 0) {
					focusField(ParaDA.smCgRows[i][0]);
				}
			}
		}
	}

	/**
	 * Validates the index bar field and then each xfCodes input in order, stopping at the first
	 * failure. For example, if the index bar check fails, no xfCodes field is checked.
	 */
	private void restorePending() {
		if (!needsAutoFill)
			return;
		needsAutoFill = false;
		boolean ok = true;
		if (inputFields.containsKey(DbConfig.indexBarFn))
			ok = validateField(DbConfig.indexBarFn);
		if (ok) {
			for (int i = 0; i < ParaDA.xfCodes.length; i++)
				if (inputFields.containsKey(ParaDA.xfCodes[i])) {
					ok = validateField(ParaDA.xfCodes[i]);
					if (!ok)
						return;
				}
		}
	}

	/**
	 * getById fills formData for mode and returns a message. A non-empty message is shown and ends
	 * the method before any view is filled or records is queried.
	 */
	private void applyFormData() {
		String codemsg = ScanDA.getById(database, mode, formData);
		AlertUtils.copyMap(formData, options);
		if (codemsg != null && codemsg.length() > 0) {
			AlertUtils.showPlainToast(self, codemsg);
			return;
		}
		for (String ai : ParaDA.smxsCgCodes) {
			if (infoLabels.containsKey(ai) && formData.containsKey(ai)) {
				((TextView) infoLabels.get(ai)).setText("" + formData.get(ai));
			}
		}
		for (String ai : ParaDA.smCgCodes) {
			if (inputFields.containsKey(ai) && formData.containsKey(ai))
				((EditText) inputFields.get(ai)).setText("" + formData.get(ai));
		}
		// Records for the loaded barcode are queried into records; mergeRecords and getOptions
		// later filter this list.
		String barnum = formData.get(DbConfig.scanBarFn)+"";
		IndexDataAccess.queryMapsByColumns(database, records,
				ParaDA.outputTitle, ParaDA.sdCodes, barnum);
	}

	/**
	 * Picks the record that matches the typed watcher values furthest, walking the watcher keys in
	 * the map's iteration order. A key matches if its input is empty, the record lacks the key, or
	 * the values are equal. Example: keys a, b with a="X" and b empty. Record a=Y stops at a;
	 * record a=X reaches index 1 and wins; a later full match cannot beat it. If nothing matches
	 * at index 0, the first record is used.
	 */
	private void mergeRecords() {
		if (records == null || records.size() <= 0)
			return;
		List kl = new ArrayList();
		for (Object k : watchers.keySet())
			kl.add(k);
		Map lastValid = (Map) records.get(0);
		int lastValidIndx = -1;
		for (Map rec : (List<Map>) records) {
			for (int i = 0; i < kl.size(); i++) {
				String key = (String) kl.get(i);
				if (inputFields.containsKey(key)) {
					String s = ((EditText) inputFields.get(key)).getText()
							.toString();
					if (s != null && s.length() > 0)
						if (rec.containsKey(key)) {
							if (!s.equals(rec.get(key))) {
								break;
							}
						}
				}
				if (i > lastValidIndx) {
					lastValidIndx = i;
					lastValid = rec;
				}
			}
		}
		// Every field of the chosen record that has no input overwrites formData. Input-backed
		// keys keep what the user typed.
		for (Object key : lastValid.keySet()) {
			if (!inputFields.containsKey(key))
				formData.put((String) key, lastValid.get(key));
		}
		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
			if (infoLabels.containsKey(ParaDA.smxsCgRows[i][0])
					&& formData.containsKey(ParaDA.smxsCgRows[i][0])) {
				((TextView) infoLabels.get(ParaDA.smxsCgRows[i][0]))
						.setText("" + formData.get(ParaDA.smxsCgRows[i][0]));
			}
		}
	}

	/**
	 * Builds the info area: item 0 fills the first line alone, then items 1 and 2, 3 and 4, and so
	 * on share a line. The area is hidden when there are no info rows or outputTitle equals the
	 * sdqh_nosd_item string.
	 */
	private void buildInputRows() {
		if (ParaDA.smxsCgRows.length <= 0
				|| ParaDA.outputTitle.equals(getString(R.string.sdqh_nosd_item)))
			giContainer.setVisibility(View.GONE);
		else
			giContainer.setVisibility(View.VISIBLE);
		TextView tvInfo = null;
		RelativeLayout innerContainer = null;
		RelativeLayout last = null;
		// Width of the left item of a pair, for example 1080 / 2.38 = 453 px.
		int width = (int) ((double) ViewUtils.getScreenWidth(self) / 2.38);
		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
			// Item 0 and every odd item start a new line container.
			if (i == 0 || i % 2 == 1) {
				innerContainer = new RelativeLayout(this);
				innerContainer.setId(nextId++);
				final LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.setMargins(
						resources.getDimensionPixelSize(R.dimen.scan_gi_marginleft),
						0, 0, 0);
				// The first line is pinned to the top with a left margin. Later lines sit below
				// the previous one with a top margin; setMargins replaces the left margin with 0.
				if (last != null) {
					lp.addRule(RelativeLayout.BELOW, last.getId());
					lp.setMargins(
							0,
							resources
									.getDimensionPixelSize(R.dimen.scan_gi_margintop),
							0, 0);
				} else
					lp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
							RelativeLayout.TRUE);
				giContainer.addView(innerContainer, lp);
				last = innerContainer;
			}

			final String[][] rows = ParaDA.smxsCgRows;
			TextView tvLabel = createLabel(ParaDA.smxsCgRows[i][1]);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if (i == 0)
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else if (i % 2 == 1)
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else {
				// 同一行的第二项排在上一项信息的右边
				lp.addRule(RelativeLayout.RIGHT_OF, tvInfo.getId());
				lp.setMargins(
						resources.getDimensionPixelSize(R.dimen.scan_gi_edt_marginright),
						0, 0, 0);
			}
			innerContainer.addView(tvLabel, lp);

			final String[][] rows1 = ParaDA.smxsCgRows;
			tvInfo = new TextView(this);
			tvInfo.setId(nextId++);
			tvInfo.setTextColor(resources.getColor(R.color.color5));
			tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize));
			tvInfo.setSingleLine(false);
			// An odd item takes the fixed width, so its partner fits to its right, unless it is
			// the last item, in which case it fills the line. With four items the lines are [0],
			// [1,2], [3], and item 3 fills its line.
			if (i == 0)
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			else if (i % 2 == 1)
				lp = new LayoutParams(i == ParaDA.smxsCgRows.length - 1 ? LayoutParams.MATCH_PARENT : width,
						LayoutParams.WRAP_CONTENT);
			else
				lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
			if (i == 0)
				lp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			else if (i % 2 == 1)
				lp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			else
				lp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			lp.addRule(RelativeLayout.RIGHT_OF, tvLabel.getId());
			lp.addRule(RelativeLayout.ALIGN_TOP, tvLabel.getId());
			innerContainer.addView(tvInfo, lp);
			// applyFormData, mergeRecords and validateField update these labels by field name.
			infoLabels.put(ParaDA.smxsCgRows[i][0], tvInfo);
		}
	}

	/**
	 * Builds the drop-down choices for erkey, always starting with "" so a value can be cleared. A
	 * record counts only if every other watcher key with non-empty input is absent from it or
	 * equal to it. Values are kept once, in first-seen order. Example: a="X"; records (X,1),
	 * (Y,2), (X,1), (X,3) give "", 1, 3.
	 */
	final List getOptions(String erkey) {
		List options = new ArrayList();
		final String empty = "";
		options.add(empty);
		if (records == null || records.size() <= 0)
			return options;
		// Only the first record is checked for erkey before every record's value is read.
		if (!((Map) records.get(0)).containsKey(erkey))
			return options;
		List karr = new ArrayList();
		for (Object o : watchers.keySet())
			if (!((String) o).equals(erkey))
				karr.add(o);
		for (Map rec : (List<Map>) records) {
			boolean rightRecord = true;
			for (int i = 0; i < karr.size(); i++) {
				String key = (String) karr.get(i);
				if (inputFields.containsKey(key)) {
					String s = ((EditText) inputFields.get(key)).getText()
							.toString();
					if (s != null && s.length() > 0)
						if (rec.containsKey(key)) {
							if (!s.equals(rec.get(key))) {
								rightRecord = false;
							}
						}
				}
			}
			if (rightRecord) {
				String s = rec.get(erkey).toString();
				if (!options.contains(s))
					options.add(s);
			}
		}

		return options;
	}

	/**
	 * Keys absent from formData pass without change. The barcode, quantity and watcher stages run
	 * in that order; one key can go through several of them, and the first failing stage shows a
	 * toast and returns false.
	 */
	protected final boolean validateField(String key) {
		if (!formData.containsKey(key))
			return true;
		EditText edt = null;
		if (inputFields.containsKey(key))
			edt = (EditText) inputFields.get(key);
		String value = "";
		if (edt != null)
			value = edt.getText().toString();
		// A formData key with no input is overwritten with "".
		formData.put(key, value);
		// Before checkBarcode, the scCgCodes fields are cleared and the scan time and user are
		// stamped.
		if (key.equalsIgnoreCase(DbConfig.scanBarFn)) {
			for (int i = 0; i < ParaDA.scCgCodes.length; i++)
				formData.put(ParaDA.scCgCodes[i], "");
			formData.put(DbConfig.scanSdtFn, DateUtils.currentDateTime());
			formData.put(DbConfig.scanCreateUserFn, ParaDA.userName);
			String codemsg = BarcodeChecker.checkBarcode(database, value,
					!prefilled, formData, extras, records, options);
			if (codemsg.length() > 0) {
				AlertUtils.showToast(self, codemsg);
				edt.selectAll();
				return false;
			}
			// Without a select-result prefill, the input shows the barcode as checkBarcode left it
			// in formData.
			if (!prefilled) {
				value = formData.get(key) + "";
				edt.setText(value);
			}
			for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
				if (infoLabels.containsKey(ParaDA.smxsCgRows[i][0])
						&& formData.containsKey(ParaDA.smxsCgRows[i][0])) {
					((TextView) infoLabels.get(ParaDA.smxsCgRows[i][0]))
							.setText("" + formData.get(ParaDA.smxsCgRows[i][0]));
				}
			}
			// Only a single matching record is unambiguous enough to copy its xfCodes values into
			// the inputs.
			if (records.size() == 1) {
				for (int i = 0; i < ParaDA.xfCodes.length; i++) {
					if (inputFields.containsKey(ParaDA.xfCodes[i]))
						((EditText) inputFields.get(ParaDA.xfCodes[i]))
								.setText(formData.get(ParaDA.xfCodes[i]) + "");
				}
			}
		}
		if (key.equals(DbConfig.scanQtyFn)) {
			String codemsg = BarcodeChecker.validateBarcode(this, value);
			if (codemsg.length() > 0) {
				AlertUtils.showToast(this, codemsg);
				edt.selectAll();
				return false;
			}
		}
		// For filter keys, the best-matching record is merged into formData first, so the repeat
		// check sees the full row.
		if (watchers.containsKey(key)) {
			mergeRecords();
			Map arr = new HashMap();
			String codemsg = BarcodeChecker.checkBarcodeRepeat(database,
					formData, arr, options);
			if (codemsg != null && codemsg.length() > 0) {
				AlertUtils.showToast(self, codemsg);
				return false;
			}
		}
		return true;
	}

	/**
	 * Validates every smCgRows field in order. The first failure focuses that field and returns
	 * before anything is written.
	 */
	protected final void submit() {
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			boolean res = validateField(ParaDA.smCgRows[i][0]);
			if (!res) {
				focusField(ParaDA.smCgRows[i][0]);
				return;
			}
		}
		ScanDA.update(database, formData);
		AlertUtils.copyMap(formData, options);
		AlertUtils.showLongToastRes(this, R.string.msg_smsg_004);
		Intent i = new Intent();
		// Each formData value goes back as a string extra, with "" as the default for missing
		// values.
		for (Object key : formData.keySet()) {
			i.putExtra((String) key,
					EncodingDetector.getString(formData, (String) key, ""));
		}
		setResult(DbConfig.resultModified, i);
		finish();
	}

	/**
	 * Shows a confirmation dialog; SgConfirmClickListener handles the user's answer.
	 */
	protected final void confirmDelete() {
		AlertUtils.showConfirmDialog(this, getString(R.string.msg_smsg_001),
				getString(R.string.msg_smsg_002),
				new SgConfirmClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == requestCodeSearch) {
			EditText edt = (EditText) inputFields.get(pendingKey);
			edt.setText(data.getStringExtra(FCSActivity.extraFcv));
			// Firing the field's own IME action sends the search result through
			// SgEditorActionListener, as if the user had pressed Next.
			edt.onEditorAction(edt.getImeOptions());
		} else if (resultCode == RESULT_OK && requestCode == requestCodeSelect) {
			// Set before the fields are filled so that restorePending validates the selected
			// values once.
			needsAutoFill = true;
			for (int i = 0; i < ParaDA.xfCodes.length; i++) {
				if (inputFields.containsKey(ParaDA.xfCodes[i]))
					((EditText) inputFields.get(ParaDA.xfCodes[i]))
							.setText(data.getStringExtra(ParaDA.xfCodes[i]));
			}
			if (inputFields.containsKey(DbConfig.indexBarFn)) {
				EditText edt = (EditText) inputFields
						.get(DbConfig.indexBarFn);
				edt.setText(data.getStringExtra(DbConfig.indexBarFn));
				edt.requestFocus();
				edt.selectAll();
				prefilled = true;
			}
			restorePending();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smsg);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);

		mode = getIntent().getIntExtra(DbConfig.scanIdFn, 0);
		resources = getResources();
		nextId = 1;
		saveButton = (Button) findViewById(R.id.smsg_save_btn);
		deleteButton = (Button) findViewById(R.id.smsg_del_btn);
		giContainer = (RelativeLayout) findViewById(R.id.smsg_gi_rl);
		inputContainer = (RelativeLayout) findViewById(R.id.smsg_input_rl);

		inputFields = new HashMap();
		fieldLabels = new HashMap();
		searchButtons = new HashMap();
		watchers = new HashMap();
		infoLabels = new HashMap();
		cache = new HashMap();
		formData = new HashMap();
		records = new ArrayList();
		extras = new HashMap();
		options = new HashMap();
		handler = new Handler();

		saveButton.setOnClickListener(new SgSaveClickListener(this));
		deleteButton.setOnClickListener(new SgDeleteClickListener(this));

		createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means the inflated menu is not shown.
		getMenuInflater().inflate(R.menu.smcysh, menu);
		return false;
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (BackKeyFilter.isBackKey(keyCode, event)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			saveButton.callOnClick();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag keeps the view building and the data load to the first start. restorePending
		// and fillPendingInput run on every start.
		if (!pendingFlag) {
			// initial
			pendingFlag = true;
			updateScanState();

			((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
			((TextView) findViewById(R.id.title_lan_tv)).setText(CategoryDao
					.afterSeparator(ParaDA.defaultPrefix));

			searchableKeys = MetaDao.getBarFieldMap(database,
					ParaDA.outputName);
			// formData is seeded with category, title and id before applyFormData loads the record
			// into the same map.
			formData.put(DbConfig.scanCateFn, ParaDA.defaultPrefix);
			formData.put(DbConfig.scanICateFn, ParaDA.outputTitle);
			formData.put(DbConfig.scanIdFn, mode);
			for (int i = 0; i < ParaDA.smCgRows.length; i++) {
				final String[][] temp = ParaDA.smCgRows;
				TextView tvLabel = createLabel(ParaDA.smCgRows[i][1]);
				LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				if (i == 0) {
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					labelParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.margintop1), 0, 0);
				}
				else {
					// Each label sits below and left-aligned with the previous row's label, so
					// rows stack in smCgRows order.
					labelParams.addRule(RelativeLayout.BELOW, ((TextView) fieldLabels.get(ParaDA.smCgRows[i - 1][0])).getId());
					labelParams.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) fieldLabels.get(ParaDA.smCgRows[i - 1][0])).getId());
					labelParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.margintop3), 0, 0);
				}
				inputContainer.addView(tvLabel, labelParams);
				fieldLabels.put(ParaDA.smCgRows[i][0], tvLabel);

				String key = ParaDA.smCgRows[i][0];
				String[][] arrayrr = ParaDA.smCgRows;
				EditText edt = new EditText(this);
				edt.setId(nextId++);
				edt.setTag(key);
				edt.setTextColor(resources.getColor(R.color.et_text));
				edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.et_text_smallsize));
				edt.setBackgroundResource(R.drawable.edit_input_bg);
				// Only the quantity field gets a numeric keyboard.
				if (key.equals(DbConfig.scanQtyFn))
					edt.setInputType(InputType.TYPE_CLASS_NUMBER);
				else
					edt.setInputType(InputType.TYPE_CLASS_TEXT);
				edt.setSelectAllOnFocus(true);
				// The Next action is routed to SgEditorActionListener, which receives every editor
				// action from these inputs.
				edt.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				edt.setOnEditorActionListener(new SgEditorActionListener(this));
				edt.setOnKeyListener(new SgKeyListener(this));
				LayoutParams inputParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				inputParams.addRule(RelativeLayout.RIGHT_OF, tvLabel.getId());
				inputParams.addRule(RelativeLayout.ALIGN_BOTTOM,
						tvLabel.getId());
				inputParams.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
				inputContainer.addView(edt, inputParams);
				inputFields.put(ParaDA.smCgRows[i][0], edt);
				String et = (String) edt.getTag();
				if (searchableKeys.containsKey(et)) {
					ImageButton btn = new ImageButton(this);
					btn.setId(nextId++);
					btn.setTag(et);
					btn.setImageResource(R.drawable.serachcontent);
					btn.setBackgroundColor(resources.getColor(R.color.white));
					btn.setPadding(
							resources
									.getDimensionPixelSize(R.dimen.paddingleft3),
							0, resources
									.getDimensionPixelSize(R.dimen.paddingright3),
							0);
					LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					rp.addRule(RelativeLayout.ALIGN_BOTTOM, edt.getId());
					rp.addRule(RelativeLayout.ALIGN_RIGHT, edt.getId());
					if (i > 0) {
						rp.addRule(RelativeLayout.BELOW,
								((TextView) fieldLabels
										.get(ParaDA.smCgRows[i - 1][0]))
										.getId());
						rp.setMargins(
								0,
								resources
										.getDimensionPixelSize(R.dimen.dt_tv_margintop2),
								0, 1);
					} else {
						rp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						rp.setMargins(0, 0, 0, 1);
					}
					btn.setOnClickListener(new SgOpenFcsClickListener(this,
							et));
					inputContainer.addView(btn, rp);
					searchButtons.put(et, btn);
				} else if (et.equals(DbConfig.scanBarFn)) {
					ImageButton btn = new ImageButton(this);
					btn.setId(nextId++);
					btn.setTag(et);
					btn.setImageResource(R.drawable.serachsd);
					btn.setBackgroundColor(resources.getColor(R.color.white));
					btn.setPadding(
							resources
									.getDimensionPixelSize(R.dimen.paddingleft3),
							0, resources
									.getDimensionPixelSize(R.dimen.paddingright3),
							0);
					LayoutParams rp = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					rp.addRule(RelativeLayout.ALIGN_BOTTOM, edt.getId());
					rp.addRule(RelativeLayout.ALIGN_RIGHT, edt.getId());
					if (i > 0) {
						rp.addRule(RelativeLayout.BELOW,
								((TextView) fieldLabels
										.get(ParaDA.smCgRows[i - 1][0]))
										.getId());
						rp.setMargins(
								0,
								resources
										.getDimensionPixelSize(R.dimen.dt_tv_margintop2),
								0, 1);
					} else {
						rp.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						rp.setMargins(0, 0, 0, 1);
					}
					btn.setOnClickListener(new SgOpenSdlljlClickListener(this));
					inputContainer.addView(btn, rp);
				}
				addLookupButton(edt, i);
				// Widens the right padding of any input that has a button over its right end.
				if (searchButtons.containsKey(ParaDA.smCgRows[i][0])) {
					edt.setPadding(
							edt.getPaddingLeft(),
							edt.getPaddingTop(),
							resources
									.getDimensionPixelSize(R.dimen.paddingright6),
							edt.getPaddingBottom());
				}
			}
			buildInputRows();
			applyFormData();
			// After loading, the next restorePending call validates the loaded barcode and xfCodes
			// values once.
			needsAutoFill = true;
		}
		restorePending();
		fillPendingInput();
	}
}
