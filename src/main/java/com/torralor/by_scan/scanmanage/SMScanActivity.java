/*
 * Builds a scan-entry screen at runtime from the ParaDA configuration, checks each field through
 * BarcodeChecker as the user moves between fields, and saves the assembled record through ScanDA.
 * onCreate finds the views and allocates the maps; the first onStart loads ParaDA and
 * contentSearchers, then calls buildInputRows, buildDetailRows and resetForm, and every start
 * reloads the counters and the recent-records list. IME Next runs handleEditorAction, which
 * validates one field with validateField and moves focus with focusNextEmpty; IME Done runs
 * submitRecord, which validates every row, saves, updates counters and the list, and calls
 * resetForm. The maps values (record being assembled), state (counters, record id and repeat flag)
 * and defaults (text carried into the next entry) are shared by all these steps. Results from
 * other screens arrive through onActivityResult and checkPendingFill.
 */
package com.torralor.by_scan.scanmanage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.BarcodeChecker;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.system.LicenseGuard;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnListView;
import com.torralor.utils.DateUtils;
import com.torralor.utils.StringListPopup;
import com.torralor.utils.TableAdapter;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * SMScanActivity — 扫描录入界面（录入 + 记录列表）
 */
public class SMScanActivity extends ScanBaseActivity {

	final int modeInput = 1;
	final int modeSearch = 2;
	final int modeList = 3;

	Resources resources;
	RelativeLayout rootLayout;
	RelativeLayout inputLayout;
	RelativeLayout detailLayout;
	RelativeLayout pickLayout;
	RelativeLayout headerLayout;
	/** 录入区最后一行的确认按钮 */
	Button confirmButton;

	HorizontalScrollView blvScrollView;
	BlnListView listView;
	// 采集信息
	Map state;
	/**
	 * Record being assembled, keyed by field code; validateField copies each field's text in,
	 * fillFromHistory adds the fields that have no edit text, and submitRecord passes the whole
	 * map to ScanDA.save.
	 */
	Map values;
	/**
	 * Values for namesAx fields, updated by validateField and restored by resetForm.
	 */
	Map defaults;
	/**
	 * List of earlier records passed to BarcodeChecker.checkBarcode; fillFromHistory and
	 * collectHistoryValues read its maps, and validateField copies the xfCodes fields only when it
	 * holds exactly one entry.
	 */
	List history;
	/**
	 * Field codes that get a content-search button; assigned in onStart from MetaDao before
	 * buildInputRows reads it, so it is null until the first start.
	 */
	Map contentSearchers;
	/**
	 * Input EditText per smCgRows code, filled by buildInputRows; most methods look up every
	 * smCgRows code here and cast without a null check, so the rows must be built first.
	 */
	Map editTexts;
	Map labelViews;
	/**
	 * Read-only TextView per smxsCgRows code, filled by buildDetailRows and rewritten from values
	 * after a barcode check or a history fill.
	 */
	Map valueViews;
	Map fieldButtons; // name:ImageButton
	Map searchHelpers; // name:StringListPopup
	/**
	 * Field code whose EditText receives the text returned under request code 2.
	 */
	String focusedTag;
	// 列表
	List records;       // List<Map>
	/**
	 * Created in onStart only when llxsSdCodes is non-empty; refreshHistory, submitRecord and
	 * onStart guard their list updates with the same length check.
	 */
	TableAdapter adapter;
	Map cache;

	/**
	 * Set after the record screen reports a deletion, so the next onStart can top the shortened
	 * page back up with one database row.
	 */
	boolean needsRefresh = false;
	TextView scanQtyView; // 采集总条数（扫码）
	TextView pxsView; // 采集总批次（批次数）
	TextView totalQtyView; // 采集总数量

	/**
	 * Set for a result under request code 3 and cleared by checkPendingFill before it validates,
	 * so each fill is validated once.
	 */
	boolean pendingFill = false;
	/**
	 * Next id for views built in code; RelativeLayout rules refer to these ids, so each new view
	 * takes the counter and increments it.
	 */
	int nextViewId = 1;
	/**
	 * Row in records that a request-code-1 result applies to; -1 means none, and both the modified
	 * and the deleted branch check it.
	 */
	int selectedIndex = -1;
	/**
	 * Barcode last passed to refreshHistory; onStart repeats that reload after reloading the list
	 * so the barcode's rows stay on top.
	 */
	String lastSearch = "";
	/**
	 * Copy of state's repeat flag taken in validateField's barcode check; handleEditorAction
	 * clears it before acting and reads it afterwards.
	 */
	boolean barRepeated = false;
	boolean filledFromResult = false; // 是否由选择结果填充
	/**
	 * Barcode text accepted by the last barcode check, used by handleEditorAction to reload that
	 * barcode's rows.
	 */
	String lastEntered = "";

	/*
	 * 为字段添加内联下拉按钮
	 */
	private void addInlineButton(EditText editText, int idxAl) {
		String name = (String) editText.getTag();
		// Only fields listed in ParaDA.xfCodes, matched ignoring case, get a drop-down button and
		// a StringListPopup; the fieldButtons check keeps a field that already has a button from
		// getting another.
		if (!fieldButtons.containsKey(name)) {
			String[] keysAb = ParaDA.xfCodes;
			for (String key : keysAb) {
				if (key.equalsIgnoreCase(name)) {

					ImageButton imageButton = new ImageButton(this); // 下拉按钮
					imageButton.setId(nextViewId++);
					imageButton.setTag(name);
					imageButton.setImageResource(R.drawable.serachdrap);
					imageButton.setBackgroundColor(resources.getColor(R.color.white));
					imageButton.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0, resources.getDimensionPixelSize(R.dimen.paddingright3), 0);

					RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
					layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, editText.getId());
					// idxAl is the row index: later rows place the button below the previous row's
					// label and the first row pins it to the top, the same vertical placement the
					// row's edit text gets.
					if (idxAl > 0) {
						layoutParams2.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[idxAl - 1][0])).getId());
						layoutParams2.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
					} else {
						layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						layoutParams2.setMargins(0, 0, 0, 1);
					}

					// The popup is stored in searchHelpers, whose keys later decide which fields
					// validateField treats as history-linked and which fields fillFromHistory and
					// collectHistoryValues compare.
					StringListPopup stringListPopup = new StringListPopup(self);
					searchHelpers.put(name, stringListPopup);
					stringListPopup.setListener(new ScanSelectCallback(this, editText, stringListPopup, name));
					imageButton.setOnClickListener(new ScanDropDownClickListener(this, name));

					inputLayout.addView(imageButton, layoutParams2);
					fieldButtons.put(name, imageButton);

				}
			}
		}
	}

	/**
	 * Callers pass 5 and 6, the values of EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE; unknown
	 * names are ignored and any exception is swallowed.
	 */
	private void setImeOption(String nameTag, int imeNxOp) {
		try {
			if (editTexts.containsKey(nameTag)) {
				((EditText) editTexts.get(nameTag)).setImeOptions(imeNxOp);
			}
		} catch (Exception exception) {
		}
	}

	/*
	 * 创建标签
	 */
	private TextView createLabel(String text) {
		TextView textView = new TextView(this);
		textView.setId(nextViewId++);
		textView.setText(text);
		textView.setTextColor(resources.getColor(R.color.color9));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize2));
		return textView;
	}

	/**
	 * Moves focus to the next field that needs input. The walk treats every row as after the start
	 * when name is not an input field, and never picks name itself. A row qualifies when empty, or
	 * when filled but editable (quantity only if qtyNiFlag is set, any other row only if it is not
	 * in defaults). Without a qualifying row after name, the fallbacks are the first empty row,
	 * the row right after name, the first editable filled row, then the first row.
	 */
	private void focusNextEmpty(String name) {
		String current;
		if (!editTexts.containsKey(name)) {
			current = "";
		} else {
			current = name;
		}
		boolean passed = current.length() <= 0;
		String nameAfterCurrent = "";
		String firstFilled = "";
		String firstEmpty = "";
		String nextName;
		int i = 0;
		while (true) {
			if (i >= ParaDA.smCgRows.length) {
				nextName = "";
				break;
			}
			nextName = ParaDA.smCgRows[i][0];
			// passed turns true on the row equal to current; nameAfterCurrent is set from the
			// following row on, because the else-if skips the matching row itself.
			if (!passed && current.equalsIgnoreCase(nextName)) {
				passed = true;
			} else if (passed && (nameAfterCurrent == null || nameAfterCurrent.length() <= 0)) {
				nameAfterCurrent = nextName;
			}
			// Example with rows bar, lot, qty, name bar and lot empty: bar sets passed and is
			// skipped here, lot becomes nameAfterCurrent and firstEmpty and ends the loop, so lot
			// gets focus.
			if (!nextName.equalsIgnoreCase(name)) {
				String str = ((EditText) editTexts.get(nextName)).getText().toString();
				if (str != null && str.length() > 0) {
					// 已有值的字段仅在可编辑时作为候选
					boolean editable;
					if (nextName.equalsIgnoreCase(DbConfig.scanQtyFn)) {
						editable = ParaDA.qtyNiFlag;
					} else {
						editable = !defaults.containsKey(nextName);
					}
					if (editable) {
						if (firstFilled == null || firstFilled.length() <= 0) {
							firstFilled = nextName;
						}
						if (passed) {
							break;
						}
					}
				} else {
					if (firstEmpty == null || firstEmpty.length() <= 0) {
						firstEmpty = nextName;
					}
					if (passed) {
						break;
					}
				}
			}
			i++;
		}
		// Running past the last row leaves nextName empty, which selects the fallbacks below in
		// order.
		if (nextName == null || nextName.length() <= 0) {
			nextName = firstEmpty;
		}
		if (nextName == null || nextName.length() <= 0) {
			nextName = nameAfterCurrent;
		}
		if (nextName == null || nextName.length() <= 0) {
			nextName = firstFilled;
		}
		if ((nextName == null || nextName.length() <= 0) && ParaDA.smCgRows.length > 0) {
			nextName = ParaDA.smCgRows[0][0];
		}
		if (nextName != null && nextName.length() > 0) {
			current = nextName;
		}
		if (current != null && current.length() > 0) {
			focusField(current);
		}
	}

	/**
	 * Focuses the field and selects its whole text; unknown names are ignored and exceptions
	 * swallowed.
	 */
	private void focusField(String name) {
		try {
			if (editTexts.containsKey(name)) {
				((EditText) editTexts.get(name)).requestFocus();
				((EditText) editTexts.get(name)).selectAll();
			}
		} catch (Exception exception) {
		}
	}


	/**
	 * 按条码重新读取记录并刷新列表
	 * @param barcode 条码
	 */
	final void refreshHistory(String barcode) {
		lastSearch = barcode;
		// An empty barcode or no list columns leaves the list as it is, though lastSearch is still
		// updated.
		if(barcode != null && barcode.length() > 0) {
			if(ParaDA.llxsSdCodes.length > 0) {
				List list = new ArrayList<Map>();
				// Rows are loaded into a separate list, so records only changes when the query
				// returns at least one row.
				ScanDA.getLastMaps(self, database, list, ParaDA.llxsSdCodes, ParaDA.pageSize, barcode);

				// 更新列表
				if(list.size() > 0) {
					int idx = 0;
					// Removes every existing row with the same barcode, compared as text ignoring
					// case, so the fresh rows are not shown twice; idx only advances when nothing
					// was removed at that position.
					while(records.size() > 0 && idx < records.size()) {
						if(barcode.equalsIgnoreCase(String.valueOf(((Map) records.get(idx)).get(DbConfig.scanBarFn)))) {
							records.remove(idx);
						} else {
							idx++;
						}
					}
					// Fresh rows go on top and the tail is trimmed; for example 3 fresh rows on a
					// full page of 20 give 23 rows, cut back to 20.
					records.addAll(0, list);
					while(records.size() > 0 && records.size() > ParaDA.pageSize) {
						records.remove(records.size() - 1);
					}
					adapter.notifyDataSetChanged();
					list.clear();
				}
			}
		}

	}

	/**
	 * Prepares the form for the next entry: state loses the record id and repeat flag, smSdCodes
	 * entries in values are blanked and the category fields restored, the quantity field shows
	 * versionNo and the other input rows are cleared.
	 */
	private void resetForm() {
		int b = 0;
		state.put(DbConfig.scanIdKey, 0);
		state.put(DbConfig.tmcfKey, false);
		for (int i = 0; i < ParaDA.smSdCodes.length; i++) {
			values.put(ParaDA.smSdCodes[i], "");
		}
		values.put(DbConfig.scanCateFn, ParaDA.defaultPrefix);
		values.put(DbConfig.scanICateFn, ParaDA.outputTitle);

		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			if (ParaDA.smCgRows[i][0].equalsIgnoreCase(DbConfig.scanQtyFn)) {
				((EditText) editTexts.get(ParaDA.smCgRows[i][0])).setText(ParaDA.versionNo + "");
				values.put(ParaDA.smCgRows[i][0], ParaDA.versionNo);
			} else {
				((EditText) editTexts.get(ParaDA.smCgRows[i][0])).setText("");
			}
		}

		// Runs after the clearing loop so carried defaults overwrite the blanked rows; defaults
		// hold the last text validateField accepted for each such field.
		for (int i = 0; i < ParaDA.smBeCodes.length; i++) {
			values.put(ParaDA.smBeCodes[i], defaults.get(ParaDA.smBeCodes[i]));
			String str = String.valueOf(defaults.get(ParaDA.smBeCodes[i]));
			if (str == null) {
				str = "";
			}
			if (editTexts.containsKey(ParaDA.smBeCodes[i])) {
				((EditText) editTexts.get(ParaDA.smBeCodes[i])).setText(str);
			}
		}

		// b notes whether an empty row took focus; otherwise focus falls to the barcode field.
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			String str = ((EditText) editTexts.get(ParaDA.smCgRows[i][0])).getText().toString();
			if (str == null || str.length() <= 0) {
				focusField(ParaDA.smCgRows[i][0]);
				b = 1;
				break;
			}
		}

		if (b == 0) {
			focusField(DbConfig.scanBarFn);
		}
	}

	/**
	 * Each smCgRows row gets a label, an edit text and any buttons inside inputLayout; each label
	 * is placed below the previous row's label, so rows must be built in order with labelViews
	 * already holding the previous row.
	 */
	private void buildInputRows() {
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			TextView labelView = createLabel(ParaDA.smCgRows[i][1]);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop1), 0, 0);
			} else {
				layoutParams.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				layoutParams.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				layoutParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop3), 0, 0);
			}
			inputLayout.addView(labelView, layoutParams);
			labelViews.put(ParaDA.smCgRows[i][0], labelView);

			String str = ParaDA.smCgRows[i][0];
			EditText editText = new EditText(this);
			editText.setId(nextViewId++);
			editText.setTag(str);
			editText.setTextColor(resources.getColor(R.color.et_text));
			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.et_text_smallsize));
			editText.setPadding(resources.getDimensionPixelSize(R.dimen.dt_edt_paddingleft), resources.getDimensionPixelSize(R.dimen.dt_edt_paddingtop), resources.getDimensionPixelSize(R.dimen.dt_edt_paddingright), resources.getDimensionPixelSize(R.dimen.dt_edt_paddingbottom));
			editText.setBackgroundResource(R.drawable.edit_input_bg);
			// Only the quantity field gets a numeric keyboard.
			if (str.equalsIgnoreCase(DbConfig.scanQtyFn)) {
				editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			editText.setSelectAllOnFocus(true);

			// When quantity is not scanned and is the last configured code, the field just before
			// it gets Done, so the entry can be finished from there.
			if (!ParaDA.qtyNiFlag && ParaDA.smCgCodes.length >= 2 // 不允许扫数量
					&& ParaDA.smCgCodes[ParaDA.smCgCodes.length - 2].equalsIgnoreCase(str) // 是倒数第二个键
					&& ParaDA.smCgCodes[ParaDA.smCgCodes.length - 1].equalsIgnoreCase(DbConfig.scanQtyFn) // 倒数第一个是[数量]
			) { // 紧挨在末尾[数量字段]前的框设置imeOption为done
				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			editText.setOnEditorActionListener(new ScanEditorActionListener(this));
			editText.setOnKeyListener(new ScanKeyListener(this));
			editText.setOnFocusChangeListener(new ScanFocusListener(this));

			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.addRule(RelativeLayout.RIGHT_OF, labelView.getId());
			layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, labelView.getId());
			// The last row also carries the confirm button at the right; its edit text stretches
			// only up to the button and always gets Done, overriding the choice above.
			if (i == ParaDA.smCgRows.length - 1) {

				confirmButton = new Button(this);
				confirmButton.setId(nextViewId++);
				confirmButton.setText(R.string.txt_qd);
				confirmButton.setBackgroundResource(R.drawable.bg_small_btn);
				confirmButton.setTextColor(resources.getColor(R.color.color5));
				confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize));
				confirmButton.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft5), resources.getDimensionPixelSize(R.dimen.dt_btn_margintop1), resources.getDimensionPixelSize(R.dimen.paddingright5), 0);

				RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, resources.getDimensionPixelSize(R.dimen.btn_middleheight));
				layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, labelView.getId());
				if (i > 0) {
					layoutParams3.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				} else {
					layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				layoutParams3.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_btn_margintop1), 0, 0);

				inputLayout.addView(confirmButton, layoutParams3);

				layoutParams2.addRule(RelativeLayout.LEFT_OF, confirmButton.getId());
				layoutParams2.setMargins(resources.getDimensionPixelSize(R.dimen.dt_tv_marginleft1), 0, resources.getDimensionPixelSize(R.dimen.dt_tv_marginright1), 0);

				editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				layoutParams2.setMargins(resources.getDimensionPixelSize(R.dimen.dt_tv_marginleft1), 0, 0, 0);
			}
			inputLayout.addView(editText, layoutParams2);

			editTexts.put(ParaDA.smCgRows[i][0], editText);

			// Only the barcode field gets the text watcher.
			if (((String) editText.getTag()).equalsIgnoreCase(DbConfig.scanBarFn)) {
				editText.addTextChangedListener(new ScanTextResetWatcher(this));
			}

			String fieldName = (String) editText.getTag();
			// A field in contentSearchers gets a search button recorded in fieldButtons; otherwise
			// the barcode field gets a different button that is not recorded there.
			if (contentSearchers.containsKey(fieldName)) {
				ImageButton imageButton = new ImageButton(this);
				imageButton.setId(nextViewId++);
				imageButton.setTag(fieldName);
				imageButton.setImageResource(R.drawable.serachcontent);
				imageButton.setBackgroundColor(resources.getColor(R.color.white));
				imageButton.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0, resources.getDimensionPixelSize(R.dimen.paddingright3), 0);

				RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
				layoutParams4.addRule(RelativeLayout.ALIGN_RIGHT, editText.getId());
				if (i > 0) {
					layoutParams4.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
					layoutParams4.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
				} else {
					layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams4.setMargins(0, 0, 0, 1);
				}
				imageButton.setOnClickListener(new ScanOpenFcsClickListener(this, fieldName));
				inputLayout.addView(imageButton, layoutParams4);
				fieldButtons.put(fieldName, imageButton);
			} else if (fieldName.equalsIgnoreCase(DbConfig.scanBarFn)) {
				ImageButton imageButton = new ImageButton(this);
				imageButton.setId(nextViewId++);
				imageButton.setTag(fieldName);
				imageButton.setImageResource(R.drawable.serachsd);
				imageButton.setBackgroundColor(resources.getColor(R.color.white));
				imageButton.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0, resources.getDimensionPixelSize(R.dimen.paddingright3), 0);
				RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, editText.getId());
				layoutParams4.addRule(RelativeLayout.ALIGN_RIGHT, editText.getId());
				if (i > 0) {
					layoutParams4.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
					layoutParams4.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
				} else {
					layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					layoutParams4.setMargins(0, 0, 0, 1);
				}

				imageButton.setOnClickListener(new ScanOpenSdlljlClickListener(this));
				inputLayout.addView(imageButton, layoutParams4);
			}

			// Any field with a button recorded in fieldButtons gets a wider right padding so its
			// text does not run under the button.
			addInlineButton(editText, i);
			if (fieldButtons.containsKey(ParaDA.smCgRows[i][0])) {
				editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), resources.getDimensionPixelSize(R.dimen.dt_edt_paddingright6), editText.getPaddingBottom());
			}
		}
		// With no focused field this sets the starting Next and Done actions for all rows.
		refreshFocusButtons("");
	}

	private void buildDetailRows() {
		RelativeLayout relativeLayout;
		// The detail area is hidden when there are no detail rows or outputTitle equals the
		// sdqh_nosd_item string, though its views are still built.
		if (ParaDA.smxsCgRows.length <= 0 || ParaDA.outputTitle.equalsIgnoreCase(getString(R.string.sdqh_nosd_item))) {
			detailLayout.setVisibility(View.GONE);
		} else {
			detailLayout.setVisibility(View.VISIBLE);
		}
		RelativeLayout tempLayout = null;
		TextView textView = null;
		// Width for a value on the left half of a row; for example a 1080-pixel screen gives 1080
		// / 2.38 = 453.78, cut to 453 pixels.
		int itemWidthHalf = (int) (ViewUtils.getScreenWidth(self) / 2.38);
		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {

			// 每行两项：第 0 项单独一行，之后奇数项开新行
			if (i == 0 || i % 2 == 1) {
				// Row layouts stack under the previous row; the first keeps only its left margin,
				// later rows replace it with a top margin.
				relativeLayout = new RelativeLayout(this);
				relativeLayout.setId(nextViewId++);
				RelativeLayout.LayoutParams inputLayoutPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				inputLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				inputLayoutPara.setMargins(resources.getDimensionPixelSize(R.dimen.scan_gi_marginleft), 0, 0, 0);
				if (tempLayout != null) {
					inputLayoutPara.addRule(RelativeLayout.BELOW, tempLayout.getId());
					inputLayoutPara.setMargins(0, resources.getDimensionPixelSize(R.dimen.scan_gi_margintop), 0, 0);
				} else {
					inputLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				detailLayout.addView(relativeLayout, inputLayoutPara);
				tempLayout = relativeLayout;
			}

			TextView textView2 = createLabel(ParaDA.smxsCgRows[i][1]);
			RelativeLayout.LayoutParams inputLayoutPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			inputLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// The first item of a row aligns left; the second item of a row (an even index above
			// 0) is placed right of the previous value view.
			if (i == 0) {
				inputLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else if (i % 2 == 1) {
				inputLayoutPara.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				inputLayoutPara.addRule(RelativeLayout.RIGHT_OF, textView.getId());
				inputLayoutPara.setMargins(resources.getDimensionPixelSize(R.dimen.scan_gi_edt_marginright), 0, 0, 0);
			}
			tempLayout.addView(textView2, inputLayoutPara);
			TextView textView3 = new TextView(this);
			textView3.setId(nextViewId++);
			textView3.setTextColor(resources.getColor(R.color.color5));
			textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_smallsize));
			textView3.setSingleLine(false);
			// Item 0 and each second item fill the rest of the width; a first item of a row is
			// capped at itemWidthHalf unless it is the last item, where -1 (MATCH_PARENT) lets it
			// fill the row, so with four items item 3 sits alone at full width.
			if (i == 0) {
				RelativeLayout.LayoutParams inputLayoutPara2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				inputLayoutPara2.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
				inputLayoutPara = inputLayoutPara2;
			} else if (i % 2 == 1) {
				int valueWidth = i == ParaDA.smxsCgRows.length - 1 ? -1 : itemWidthHalf;
				RelativeLayout.LayoutParams inputLayoutPara2 = new RelativeLayout.LayoutParams(valueWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				inputLayoutPara2.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
				inputLayoutPara = inputLayoutPara2;
			} else {
				RelativeLayout.LayoutParams inputLayoutPara2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				inputLayoutPara2.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
				inputLayoutPara = inputLayoutPara2;
			}
			inputLayoutPara.addRule(RelativeLayout.RIGHT_OF, textView2.getId());
			inputLayoutPara.addRule(RelativeLayout.ALIGN_TOP, textView2.getId());
			tempLayout.addView(textView3, inputLayoutPara);

			valueViews.put(ParaDA.smxsCgRows[i][0], textView3);
			textView = textView3;
		}
	}

	/**
	 * 历史带入
	 */
	private void fillFromHistory() {
		// Chooses one history map and copies from it the fields that have no edit text.
		// Search-helper keys are checked in key-set order against each map: a non-empty field text
		// that differs from the map's value stops that map's check, and the map that got furthest
		// wins, the earliest on ties. If every map stops at the first key, or there are no keys,
		// history.get(0) is used.
		if (history != null && history.size() > 0) {
			List arrayList = new ArrayList();
			for (String key2 : (Set<String>) searchHelpers.keySet()) {
				arrayList.add(key2);
			}
			Map map = (Map) history.get(0);
			int size = -1;
			// Example with keys lot then wh, field lot showing A and maps {lot:B}, {lot:A}: the
			// first map stops at i = 0, the second passes both keys, reaches i = 1 and is chosen.
			for (Map historyMap : (List<Map>) history) {
				for (int i = 0; i < arrayList.size(); i++) {
					String key = (String) arrayList.get(i);
					if (editTexts.containsKey(key)) {
						String str = ((EditText) editTexts.get(key)).getText().toString();
						if (str != null && str.length() > 0 && historyMap.containsKey(key) && !str.equals(historyMap.get(key))) {
							break;
						}
					}
					if (i > size) {
						map = historyMap;
						size = i;
					}
				}
			}
			// Fields that have an edit text are skipped, so values already read from the form are
			// not overwritten here.
			for (String str : (Set<String>) map.keySet()) {
				if (!editTexts.containsKey(str)) {
					values.put(str, map.get(str));
				}
			}
			// The detail views then show the merged values.
			for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
				if (valueViews.containsKey(ParaDA.smxsCgRows[i][0]) && values.containsKey(ParaDA.smxsCgRows[i][0])) {
					TextView textView = (TextView) valueViews.get(ParaDA.smxsCgRows[i][0]);
					textView.setText(String.valueOf(values.get(ParaDA.smxsCgRows[i][0])));
				}
			}
			return;
		}
	}

	/**
	 * 提交记录
	 */
	final boolean submitRecord() {
		// z stays false unless the record is saved and the form reset.
		boolean z = false;
		// Every input row is validated in order; the first failure gets focus and nothing is
		// saved.
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			if (!validateField(ParaDA.smCgRows[i][0])) {
				focusField(ParaDA.smCgRows[i][0]);
				return z;
			}
		}

		// Nothing is saved unless LicenseGuard.consumeNamed returns true; otherwise false is
		// returned with no message from this method.
		if (LicenseGuard.consumeNamed(self, database, ParaDA.outputName)) {
			boolean b;
			if (values != null) {
				// tmcfKey is the repeat flag from the barcode check. A repeat with qtyFkFlag saves
				// a separate record; without it, qtyLjFlag adds the quantity to the existing
				// record whose id is scanIdKey and to its list row, and a repeat with neither flag
				// saves nothing yet counts as success.
				if ((Boolean) state.get(DbConfig.tmcfKey)) {
					if (ParaDA.qtyFkFlag) {
						String str = ScanDA.save(self, database, values);
						if (!AlertUtils.isEmpty(str)) {
							// ScanDA.save returns an empty text on success; errors for which
							// isErrTryCq is true are not shown but still fail the submit.
							if (!ParaDA.isErrTryCq(str)) {
								AlertUtils.showToast(this, str);
							}
							b = false;
						} else {
							b = true;
						}
					} else {
						if (ParaDA.qtyLjFlag) {
							ScanDA.updateGssl(database, Integer.parseInt(String.valueOf(state.get(DbConfig.scanIdKey))), Integer.parseInt(String.valueOf(values.get(DbConfig.scanQtyFn))));
							if (ParaDA.llxsSdCodes.length > 0) {
								for (Map editMap : (List<Map>) records) {
									if (Integer.parseInt(String.valueOf(editMap.get(DbConfig.scanIdFn))) == Integer.parseInt(String.valueOf(state.get(DbConfig.scanIdKey)))) {
										// For example a row holding 5 with 3 submitted becomes 8.
										int qty = Integer.parseInt(String.valueOf(editMap.get(DbConfig.scanQtyFn))) + Integer.parseInt(String.valueOf(values.get(DbConfig.scanQtyFn)));
										editMap.put(DbConfig.scanQtyFn, qty);
									}
								}
							}
						}
						b = true;
					}
				} else {
					String str2 = ScanDA.save(self, database, values);
					if (!AlertUtils.isEmpty(str2)) {
						if (!ParaDA.isErrTryCq(str2)) {
							AlertUtils.showToast(this, str2);
						}
						b = false;
					} else {
						b = true;
					}
				}
			} else {
				b = true;
			}
			if (b) {
				if (ParaDA.llxsSdCodes.length > 0) {
					// After an accumulated repeat the row was already updated above; otherwise the
					// newest record is read back, put on top, and the row past pageSize dropped. A
					// non-empty text from getLastMap returns false before the counters and form
					// change.
					if (!(Boolean) state.get(DbConfig.tmcfKey) || !ParaDA.qtyLjFlag) {
						HashMap map = new HashMap();
						if (!AlertUtils.isEmpty(ScanDA.getLastMap(self, database, map, ParaDA.llxsSdCodes, 0))) {
							return z;
						}
						records.add(0, map);
						if (records.size() > ParaDA.pageSize) {
							records.remove(ParaDA.pageSize);
						}
					}
					adapter.notifyDataSetChanged();
				}
				// pxsKey grows only for a barcode that is not a repeat, jlsKey for each saved
				// record (not for a repeat without qtyFkFlag), and zsmsKey by the submitted
				// quantity.
				if (!(Boolean) state.get(DbConfig.tmcfKey)) {
					state.put(DbConfig.pxsKey, ((Integer) state.get(DbConfig.pxsKey)).intValue() + 1);
				}
				int scanQty = (Integer) state.get(DbConfig.jlsKey);
				int i2 = ((Boolean) state.get(DbConfig.tmcfKey)).booleanValue() && !ParaDA.qtyFkFlag ? scanQty : scanQty + 1;
				state.put(DbConfig.jlsKey, i2);
				int totalQty = (Integer) state.get(DbConfig.zsmsKey);
				// The submitted quantity becomes versionNo, which resetForm writes into the
				// quantity field. For example, submitting 12 raises the total by 12 and the next
				// form starts with 12.
				ParaDA.versionNo = Integer.parseInt(String.valueOf(values.get(DbConfig.scanQtyFn)));

				state.put(DbConfig.zsmsKey, totalQty + ParaDA.versionNo);
				scanQtyView.setText(state.get(DbConfig.jlsKey) + "");
				pxsView.setText(state.get(DbConfig.pxsKey) + "");
				totalQtyView.setText(state.get(DbConfig.zsmsKey) + "");
				// resetForm runs after versionNo is updated, so the new value shows in the
				// quantity field.
				resetForm();
				z = true;
			}
		}
		return z;
	}

	/**
	 * 处理编辑器动作
	 */
	final boolean handleEditorAction(View view, int id) {
		// id 5 and 6 are EditorInfo.IME_ACTION_NEXT and IME_ACTION_DONE. For those two the action
		// is reported handled even when validation or submit fails, so the platform does not move
		// focus itself; other ids return false.
		boolean handled = false;
		try {
			String str = String.valueOf(view.getTag());
			// Cleared first so only a barcode check run by this action can set it.
			barRepeated = false;
			if (id == 5) {
				// 编辑器动作：下一个
				if (validateField(str)) {
					handled = true;
				}
				if (handled) {
					focusNextEmpty(str);
				}
				handled = true;
			} else if (id == 6) {
				// 编辑器动作：完成（登记）
				if (submitRecord()) {
					handled = true;
				}
				// After a successful submit focus starts over from the first row, since resetForm
				// has just emptied the form.
				if (handled) {
					focusNextEmpty("");
				}
				handled = true;
			}

			// barRepeated is set when the barcode check found an existing record; that barcode's
			// rows are then reloaded to the top of the list.
			if (handled && DbConfig.scanBarFn.equalsIgnoreCase(str) && barRepeated) {
				// 刷新列表中该条码的记录
				refreshHistory(lastEntered);
				// With quantity accumulation on, a repeated barcode also plays an alert.
				if (ParaDA.qtyLjFlag) {
					AlertUtils.playAlert2(self);
				}
			}
		} catch (Exception unused) {
		}
		// An exception ends processing and returns the value reached so far.
		return handled;
	}

	/**
	 * 从历史记录中收集给定字段的候选值，
	 * 按照类似 fillFromHistory 的规则过滤（仅比较已在 editTexts 中存在的其他字段）。
	 */
	final List collectHistoryValues(String key) {
		// The list always starts with an empty choice; values are only collected when the first
		// history map has the key.
		List values = new ArrayList();
		values.add("");
		if (history != null && history.size() > 0 && (((Map) history.get(0)).containsKey(key))) {
			List otherKeys = new ArrayList();
			for (String k : (Set<String>) searchHelpers.keySet()) {
				if (!k.equalsIgnoreCase(key)) {
					otherKeys.add(k);
				}
			}
			// A map is kept when every other search-helper field with non-empty text agrees with
			// it; fields without text or missing from the map do not exclude it. Duplicates are
			// dropped in history order: maps {lot:A, wh:1}, {lot:B, wh:2}, {lot:B, wh:2} with wh
			// showing 2 give "", B for key lot.
			for (Map historyMap : (List<Map>) history) {
				boolean match = true;
				for (String otherKey : (List<String>) otherKeys) {
					if (!editTexts.containsKey(otherKey)) {
						continue;
					}
					String existingValue = ((EditText) editTexts.get(otherKey)).getText().toString();
					if (existingValue != null && existingValue.length() > 0 && historyMap.containsKey(otherKey) && !existingValue.equals(historyMap.get(otherKey))) {
						match = false;
						break;
					}
				}
				if (match) {
					String value = historyMap.get(key).toString();
					if (!values.contains(value)) {
						values.add(value);
					}
				}
			}
			return values;
		}
		return values;
	}

	final void refreshFocusButtons(String focusName) {
		// Places Done on the last row that still needs typing. The last row starts with Done;
		// walking up from the end, each earlier row is set to Next until a row not in defaults, or
		// quantity with qtyNiFlag set, stops the walk and gets Done. With rows bar, lot, wh and
		// lot, wh in defaults, wh keeps Done, lot gets Next and bar gets Done.
		int tableRowsLength = ParaDA.smCgRows.length;
		if (tableRowsLength > 0) {
			setImeOption(ParaDA.smCgRows[tableRowsLength - 1][0], 6);
			String barcodeName = "";
			boolean hasFocus = focusName != null && focusName.length() > 0;
			int i = tableRowsLength - 1;
			boolean emptyAfterFocus = false;
			boolean afterFocus = true;
			String lastInputName;
			// 从末尾往前找到最后一个需要录入的字段，设为完成
			while (true) {
				if (i < 0) {
					lastInputName = "";
					break;
				}
				lastInputName = ParaDA.smCgRows[i][0];
				if (i != tableRowsLength - 1) {
					setImeOption(lastInputName, 5);
				}
				// Rows passed without stopping are defaulted; the barcode among them is kept as
				// the fallback for Done, and with a focused field the walk notes whether a row
				// below it is empty.
				if (!defaults.containsKey(lastInputName) || lastInputName.equalsIgnoreCase(DbConfig.scanQtyFn) && ParaDA.qtyNiFlag) {
					break;
				}
				if (lastInputName.equalsIgnoreCase(DbConfig.scanBarFn)) {
					barcodeName = lastInputName;
				}
				if (hasFocus && !emptyAfterFocus) {
					if (!lastInputName.equalsIgnoreCase(focusName)) {
						if (afterFocus) {
							String text = ((EditText) editTexts.get(lastInputName)).getText().toString();
							if (text == null || text.length() <= 0) {
								emptyAfterFocus = true;
							}
						}
					} else {
						afterFocus = false;
					}
				}
				i--;
			}
			if (lastInputName == null || lastInputName.length() <= 0) {
				lastInputName = barcodeName;
			}
			if (lastInputName != null && lastInputName.length() > 0) {
				setImeOption(lastInputName, 6);
			}
			// A focused field with an empty row below it gets Next, so that row can be filled
			// before submitting.
			if (hasFocus && emptyAfterFocus) {
				setImeOption(focusName, 5);
			}
			return;
		}
	}

	/**
	 * Checks one field and copies its text into values; a name absent from values passes
	 * unchecked. Returns false after a toast, selecting the text on barcode and quantity errors,
	 * so callers can refocus the field.
	 */
	protected final boolean validateField(String name) {
		String text;
		EditText editText;
		if (values.containsKey(name)) {
			if (editTexts.containsKey(name)) {
				editText = (EditText) editTexts.get(name);
			} else {
				editText = null;
			}
			text = "";
			if (editText != null) text = editText.getText().toString();
			values.put(name, text);
			// Before the check the scCgCodes entries are blanked and the time and user stamped;
			// checkBarcode gets true as its fourth argument unless filledFromResult is set.
			if (name.equalsIgnoreCase(DbConfig.scanBarFn)) {
				for (int i = 0; i < ParaDA.scCgCodes.length; i++) {
					this.values.put(ParaDA.scCgCodes[i], "");
				}
				values.put(DbConfig.scanSdtFn, DateUtils.currentDateTime());
				values.put(DbConfig.scanCreateUserFn, ParaDA.userName);
				String barError = BarcodeChecker.checkBarcode(database, text, !filledFromResult, values, state, history, null);
				// Taken before the error check, so handleEditorAction sees the repeat flag even
				// when the barcode is rejected.
				barRepeated = state != null && ((Boolean) state.get(DbConfig.tmcfKey)).booleanValue();
				if (barError.length() > 0) {
					AlertUtils.showToast(this, barError);
					editText.selectAll();
					return false;
				}
				// The field is rewritten with the barcode held in values, which may differ from
				// what was typed; a value filled from a result screen, or already rewritten here, is left as is.
				if (!filledFromResult) {
					String storedBarcode = "" + values.get(name);
					editText.setText(storedBarcode);
					text = storedBarcode;
					filledFromResult = true;
				}
				lastEntered = text;

				// The detail views show the values the check filled in.
				for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
					if (valueViews.containsKey(ParaDA.smxsCgRows[i][0]) && values.containsKey(ParaDA.smxsCgRows[i][0])) {
						TextView textView = (TextView) valueViews.get(ParaDA.smxsCgRows[i][0]);
						textView.setText(String.valueOf(values.get(ParaDA.smxsCgRows[i][0])));
					}
				}
				// With exactly one history entry the xfCodes fields are copied from values into
				// their edit texts.
				if (history.size() == 1) {
					for (int i = 0; i < ParaDA.xfCodes.length; i++) {
						if (editTexts.containsKey(ParaDA.xfCodes[i])) {
							((EditText) editTexts.get(ParaDA.xfCodes[i])).setText(String.valueOf(this.values.get(ParaDA.xfCodes[i])));
						}
					}
				}
				// The repeat check sees values after the barcode check and copies above.
				String repeatError = BarcodeChecker.checkBarcodeRepeat(database, values, state, null);
				if (repeatError.length() > 0) {
					AlertUtils.showToast(this, repeatError);
					editText.selectAll();
					return false;
				}
			} else if (name.equalsIgnoreCase(DbConfig.scanQtyFn)) {
				// Quantity text goes through BarcodeChecker.validateBarcode; a non-empty result
				// rejects it.
				String qtyError = BarcodeChecker.validateBarcode(this, text);
				if (qtyError.length() > 0) {
					AlertUtils.showToast(this, qtyError);
					editText.selectAll();
					return false;
				}
			}
			// Fields with a drop-down pull matching history data into values and rerun the repeat
			// check; this failure shows a toast but selects nothing.
			if (searchHelpers.containsKey(name)) {
				fillFromHistory();
				String repeatError = BarcodeChecker.checkBarcodeRepeat(database, values, state, null);
				if (repeatError != null && repeatError.length() > 0) {
					AlertUtils.showToast(self, repeatError);
					return false;
				}
			}
			// The last accepted text becomes the default that resetForm restores for the next
			// entry.
			if (defaults.containsKey(name)) {
				defaults.put(name, text);
			}
		}
		return true;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 with resultModified corrects the total by the quantity change before the
		// row takes the returned extras; for example total 50, row 5, returned 8 gives 50 - 5 + 8
		// = 53. Texts that do not parse count as 0.
		if (resultCode == DbConfig.resultModified && requestCode == 1 && selectedIndex >= 0) {
			Bundle extras = data.getExtras();
			Map map = (Map) records.get(selectedIndex);
			int b = NumberUtil.parseIntOr(extras.getString(DbConfig.scanQtyFn), 0) - NumberUtil.parseIntOr(String.valueOf(map.get(DbConfig.scanQtyFn)).toString(), 0) + NumberUtil.parseIntOr(totalQtyView.getText().toString(), 0);
			BundleMapFiller.fillFromBundle(map, extras, false);
			adapter.notifyDataSetChanged();
			totalQtyView.setText(b + "");
			state.put(DbConfig.zsmsKey, b);
		} else if (resultCode == DbConfig.resultDeleted && requestCode == 1) {
			// The deleted row leaves the list and needsRefresh is set; selectedIndex is reset even
			// if removal throws.
			if (selectedIndex >= 0) {
				try {
					records.remove(selectedIndex);
					adapter.notifyDataSetChanged();
					needsRefresh = true;
				} catch (Exception unused) {
				} finally {
					selectedIndex = -1;
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			// Request code 2 writes the returned value into focusedTag's field and fires that
			// field's IME action, as if its key had been pressed.
			EditText editText = (EditText) editTexts.get(focusedTag);
			editText.setText(data.getStringExtra(FCSActivity.extraFcv));
			editText.onEditorAction(editText.getImeOptions());
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			// pendingFill makes checkPendingFill validate the filled fields. filledFromResult changes the
			// next barcode check and stops it rewriting the field.
			pendingFill = true;
			// Request code 3 copies each xfCodes extra and the indexBarFn extra into their fields.
			for (int i = 0; i < ParaDA.xfCodes.length; i++) {
				if (editTexts.containsKey(ParaDA.xfCodes[i])) {
					((EditText) editTexts.get(ParaDA.xfCodes[i])).setText(data.getStringExtra(ParaDA.xfCodes[i]));
				}
			}
			if (editTexts.containsKey(DbConfig.indexBarFn)) {
				EditText editText2 = (EditText) editTexts.get(DbConfig.indexBarFn);
				editText2.setText(data.getStringExtra(DbConfig.indexBarFn));
				editText2.requestFocus();
				editText2.selectAll();
				filledFromResult = true;
			}
			checkPendingFill();
		}
	}

	private void checkPendingFill() {
		// The barcode field is validated first, and the xfCodes fields only if it passes, stopping
		// at the first failure.
		if (this.pendingFill) {
			pendingFill = false;
			boolean allValid = true;
			if (editTexts.containsKey(DbConfig.indexBarFn)) {
				allValid = validateField(DbConfig.indexBarFn);
			}
			if (allValid) {
				for (int i = 0; i < ParaDA.xfCodes.length; i++) {
					if (editTexts.containsKey(ParaDA.xfCodes[i]) && !validateField(ParaDA.xfCodes[i])) {
						break;
					}
				}
			}
		}
	}

	/**
	 * 页面创建
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smscan);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		Intent intent = getIntent();
		// Intent extras set the category prefix and output name in ParaDA statics, which the
		// counts, titles and queries in onStart use.
		ParaDA.defaultPrefix = intent.getStringExtra(DbConfig.smdmcKey);
		ParaDA.outputName = intent.getStringExtra(DbConfig.ywmcKey);

		resources = getResources();

		scanQtyView = (TextView) findViewById(R.id.smscan_scanqty_tv);
		pxsView = (TextView) findViewById(R.id.smscan_pxs_tv);
		totalQtyView = (TextView) findViewById(R.id.smscan_totalqty_tv);

		// contentSearchers and the adapter are not created here; onStart assigns them.
		state = new HashMap();
		values = new HashMap();
		defaults = new HashMap();
		history = new ArrayList();

		inputLayout = (RelativeLayout) findViewById(R.id.smscan_input_rl);
		detailLayout = (RelativeLayout) findViewById(R.id.smscan_gi_rl);
		pickLayout = (RelativeLayout) findViewById(R.id.smscan_pi_rl);
		rootLayout = (RelativeLayout) findViewById(R.id.smscan_rl);

		editTexts = new HashMap();
		labelViews = new HashMap();
		fieldButtons = new HashMap();
		valueViews = new HashMap();
		searchHelpers = new HashMap();
		records = new ArrayList();
		cache = new HashMap();

		listView = (BlnListView) findViewById(R.id.smscan_lv);
		// Header row inflated here and attached to the list in onStart.
		headerLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.lv_item_smjl, null);
		blvScrollView = (HorizontalScrollView) findViewById(R.id.smscan_blv_hs);

		listView.setOnItemLongClickListener(new ScanItemLongClickListener(this));
		pickLayout.setOnClickListener(new OpenLlhwfClickListener(this));
		createFlowView();
	}

	/**
	 * 页面启动
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag guards the one-time setup: the form is built on the first start only, while
		// counters and the list reload on every start.
		if (!pendingFlag) {
			pendingFlag = true;
			updateScanState();
			LicenseGuard.loadState(self, database, ParaDA.outputName);
			((TextView) findViewById(R.id.title_an_tv)).setText(ScanDA.lookupKey(ParaDA.outputName));
			((TextView) findViewById(R.id.title_lan_tv)).setText(CategoryDao.afterSeparator(ParaDA.defaultPrefix));

			state.put(DbConfig.lsdKey, "");
			state.put(DbConfig.smsKey, ParaDA.versionNo);
			state.put(DbConfig.smdmcKey, ParaDA.defaultPrefix);
			state.put(DbConfig.ywmcKey, ParaDA.outputName);
			// jlsKey counts records for the prefix, zsmsKey comes from ScanDA.count and pxsKey
			// from ScanDA.countSl; these feed the three counter views.
			state.put(DbConfig.jlsKey, ScanDA.countByKey(database, ParaDA.defaultPrefix));
			state.put(DbConfig.zsmsKey, ScanDA.count(database));
			state.put(DbConfig.pxsKey, ScanDA.countSl(database));
			state.put(DbConfig.tmcfKey, false);
			state.put(DbConfig.scanIdKey, 0);

			scanQtyView.setText(state.get(DbConfig.jlsKey) + "");
			pxsView.setText(state.get(DbConfig.pxsKey) + "");
			totalQtyView.setText(state.get(DbConfig.zsmsKey) + "");

			// ParaDA and contentSearchers must be loaded before buildInputRows builds the rows
			// from them.
			ParaDA.loadAll(database, String.valueOf(state.get(DbConfig.ywmcKey)));
			contentSearchers = MetaDao.getBarFieldMap(database, String.valueOf(state.get(DbConfig.ywmcKey)));

			((TextView) findViewById(R.id.title_ran_tv)).setText(IndexDataAccess.translateName(ParaDA.outputTitle));

			// values and defaults get their keys here; validateField only checks names present in
			// values and only updates defaults for names already in defaults.
			for (int i5 = 0; i5 < ParaDA.smSdCodes.length; i5++) {
				values.put(ParaDA.smSdCodes[i5], "");
			}
			values.put(DbConfig.scanCateFn, ParaDA.defaultPrefix);
			values.put(DbConfig.scanICateFn, ParaDA.outputTitle);
			for (int i6 = 0; i6 < ParaDA.smBeCodes.length; i6++) {
				defaults.put(ParaDA.smBeCodes[i6], "");
			}
			// The quantity default starts at versionNo, as stored under smsKey.
			if (defaults.containsKey(DbConfig.scanQtyFn)) {
				defaults.put(DbConfig.scanQtyFn, state.get(DbConfig.smsKey));
			}

			buildInputRows();
			buildDetailRows();
			focusNextEmpty("");

			// confirmButton exists only after buildInputRows has built a last row, so this needs
			// at least one smCgRows row.
			confirmButton.setOnClickListener(new ScanSubmitClickListener(this));

			if (ParaDA.llxsSdCodes.length > 0) {
				adapter = new TableAdapter(this, records, ParaDA.llxsSdCodes, ParaDA.llxsSdRows);
				listView.addHeaderView(headerLayout);
				listView.setAdapter(adapter);
				Point point = new Point();
				getWindowManager().getDefaultDisplay().getSize(point);
				// The column width is the display width minus both horizontal margins; for example
				// 1080 with 16-pixel margins gives 1048.
				adapter.setWidth(point.x - (resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2));
				headerLayout.setBackgroundColor(getResources().getColor(R.color.list_header_bg));
				adapter.addHeader(headerLayout);
			}
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			blvScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			// resetForm fills the carried defaults into the fields and chooses the starting focus.
			resetForm();
		}
		if (needsRefresh && ParaDA.llxsSdCodes.length > 0) {
			needsRefresh = false;
			// After a deletion a short page gets the record at position pageSize - 1 appended,
			// filling the slot the removed row left.
			if (records.size() < ParaDA.pageSize) {
				Map selectMap2 = new HashMap();
				ScanDA.getLastMap(self, database, selectMap2, ParaDA.llxsSdCodes, ParaDA.pageSize - 1);
				if (selectMap2.size() > 0) {
					records.add(selectMap2);
				}
			}
		}
		checkPendingFill();

		// Counters reload from the database on every start, replacing the in-memory counts kept by
		// submitRecord and onActivityResult.
		this.state.put(DbConfig.jlsKey, ScanDA.countByKey(database, ParaDA.defaultPrefix));
		state.put(DbConfig.zsmsKey, ScanDA.count(database));
		state.put(DbConfig.pxsKey, ScanDA.countSl(database));
		scanQtyView.setText(state.get(DbConfig.jlsKey) + "");
		pxsView.setText(state.get(DbConfig.pxsKey) + "");
		totalQtyView.setText(state.get(DbConfig.zsmsKey) + "");

		if (ParaDA.llxsSdCodes.length > 0) {
			// getLastMaps reloads records with an empty barcode filter before the adapter is
			// notified.
			ScanDA.getLastMaps(self, database, records, ParaDA.llxsSdCodes, ParaDA.pageSize, "");
			adapter.notifyDataSetChanged();
			// The page now holds what the database holds; a record screen's result that comes after
			// this start (API 29 and later) has nothing left to apply.
			selectedIndex = -1;

			if (lastSearch != null && lastSearch.length() > 0) {
				refreshHistory(lastSearch);
			}
		}

		fillPendingInput();
	}
}
