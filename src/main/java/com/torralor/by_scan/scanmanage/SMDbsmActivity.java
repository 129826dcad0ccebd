/*
 * Runs a scanning form that builds its input fields, field buttons and detail rows at runtime from
 * the ParaDA configuration, checks each field as the user moves through it, and saves one record
 * per submission to the local database. onStart does the one-time build after ParaDA.loadAll, then
 * on every start re-reads the counters and the recent-record list from the database. Field text
 * flows from the EditTexts into formValues through validateField; the barcode check also fills
 * candidates and stateValues, which refreshDetailValues, collectOptions and the detail TextViews
 * read. submitRecord validates every row in order, saves or accumulates, updates the three
 * counters and the history list, and calls resetForm, which restores carried-over values and moves
 * focus. Results from other screens refill fields or list rows in onActivityResult.
 */
package com.torralor.by_scan.scanmanage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import com.torralor.scan.DBScanDA;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SMDbsmActivity extends ScanBaseActivity {
	TableAdapter tableAdapter;
	BlnListView lv;
	RelativeLayout headerView;
	/**
	 * All these maps are keyed by field tag, the first element of a ParaDA row: inputViews holds
	 * the EditTexts, labelViews their labels, scanButtons the image button drawn over a field,
	 * dropdownHelpers each dropdown field's popup, and detailViews the value TextViews of the
	 * detail rows. stateValues holds session counters and flags under DbConfig keys, and
	 * formValues the record being built.
	 */
	Map inputViews, labelViews, scanButtons, dropdownHelpers, detailViews, stateValues, formValues;
	/**
	 * Rows the barcode check fills for the scanned code; refreshDetailValues and collectOptions
	 * choose among them by the dropdown fields' text.
	 */
	List candidates;
	/**
	 * fixedValues holds the smBeCodes fields whose last accepted value is carried into the next
	 * record; contentSearchTags lists the fields that get a content-search button.
	 */
	Map fixedValues, contentSearchTags;
	RelativeLayout inputRl, giRl, piRl;
	Resources resources;
	HorizontalScrollView blvHs;
	/**
	 * Field that receives the text returned for request code 2 in onActivityResult.
	 */
	String pendingFocusTag;
	Button finishBtn, confirmBtn;
	TextView scanQtyTv, pxsTv, totalQtyTv;
	/**
	 * Recent records shown by tableAdapter, newest first, kept at no more than ParaDA.pageSize
	 * rows.
	 */
	List listRows;
	Map pendingMessages;

	final int fcsRequestCode = 2, pickRequestCode = 3;
	boolean listChanged = false, returnedFromPicker = false;
	/**
	 * dynamicId hands out the view ids that RelativeLayout rules refer to, so each created view
	 * takes the next value; selectedRow indexes listRows, with -1 meaning no row.
	 */
	int dynamicId = 1, selectedRow = -1;
	/**
	 * Last barcode passed to refreshHistory, replayed on each start so its rows return to the top
	 * of the list.
	 */
	String lastQuery = "";
	/**
	 * barRepeated takes the repeat flag from the barcode check. filledFromResult stops that check from
	 * rewriting the barcode field.
	 */
	boolean barRepeated = false, filledFromResult = false;
	String lastBarcode = "";

	/**
	 * Adds a dropdown button only when the tag is one of ParaDA.xfCodes, compared ignoring
	 * case. The label of row rowIdx - 1 must already be in labelViews for the BELOW rule.
	 */
	private void addScanButton(EditText et, int rowIdx) {
		final String fieldTag = (String) et.getTag();
		// A field that already has a content-search button gets no dropdown button, because
		// buildInputViews registers that button under the same tag before calling here.
		if (scanButtons.containsKey(fieldTag)) return;

		for (String key : ParaDA.xfCodes) {
			if (!key.equalsIgnoreCase(fieldTag)) continue;

			ImageButton btn = new ImageButton(this);
			btn.setId(dynamicId++);
			btn.setTag(fieldTag);
			btn.setImageResource(R.drawable.serachdrap);
			btn.setBackgroundColor(resources.getColor(R.color.white));
			btn.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0,
					resources.getDimensionPixelSize(R.dimen.paddingright3), 0);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
			lp.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());
			// Same vertical placement as the field's other buttons: below the previous row's
			// label, or at the top for the first row.
			if (rowIdx > 0) {
				lp.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[rowIdx - 1][0])).getId());
				lp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				lp.setMargins(0, 0, 0, 1);
			}
			// The popup is stored under the field's tag; its callback writes the chosen value into
			// et.
			StringListPopup popup = new StringListPopup(self);
			dropdownHelpers.put(fieldTag, popup);
			popup.setListener(new ValueSelectedCallback(this, et, popup, fieldTag));
			btn.setOnClickListener(new DropDownClickListener(this, fieldTag));

			inputRl.addView(btn, lp);
			scanButtons.put(fieldTag, btn);
		}
	}

	/**
	 * Tags without an input field are ignored, so callers may pass any row tag.
	 */
	private void setImeOption(String field, int ime) {
		try {
			if (inputViews.containsKey(field)) {
				((EditText) inputViews.get(field)).setImeOptions(ime);
			}
		} catch (Exception ignored) {
		}
	}

	private TextView createLabel(String text) {
		TextView tv = new TextView(this);
		tv.setId(dynamicId++);
		tv.setText(text);
		tv.setTextColor(resources.getColor(R.color.color9));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(R.dimen.text_smallsize2));
		return tv;
	}

	// Moves focus to the next field after currentTag that is empty or still editable.
	private void focusNextEmpty(String currentTag) {
		// An unknown or empty currentTag means the scan starts before the first row, so the first
		// empty or unlocked field qualifies at once.
		String startTag = inputViews.containsKey(currentTag) ? currentTag : "";
		boolean pastCurrent = startTag.length() <= 0;
		String afterCurrent = "", firstEmpty = "", firstUnlocked = "";
		String target = "";
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			String tag = ParaDA.smCgRows[i][0];
			// pastCurrent turns true at the current field; afterCurrent records the row right
			// after it as a fallback.
			if (!pastCurrent && startTag.equalsIgnoreCase(tag)) pastCurrent = true;
			else if (pastCurrent && (afterCurrent == null || afterCurrent.length() <= 0)) afterCurrent = tag;
			if (tag.equalsIgnoreCase(currentTag)) continue;
			String val = ((EditText) inputViews.get(tag)).getText().toString();
			if (val == null || val.length() <= 0) {
				if (firstEmpty == null || firstEmpty.length() <= 0) firstEmpty = tag;
				if (pastCurrent) { target = tag; break; }
			} else {
				// A filled field still counts as a target when the user may change it: the
				// quantity field only when ParaDA.qtyNiFlag is set, any other field only when it
				// is not a carried-over fixed field.
				boolean unlocked = tag.equalsIgnoreCase(DbConfig.dbScanQtyFn) ? ParaDA.qtyNiFlag : !fixedValues.containsKey(tag);
				if (unlocked) {
					if (firstUnlocked == null || firstUnlocked.length() <= 0) firstUnlocked = tag;
					if (pastCurrent) { target = tag; break; }
				}
			}
		}
		// Fallback order when nothing after the current field qualifies: the first empty field
		// anywhere, the row after the current one, the first unlocked field, then the first row.
		// Example: rows A, B, C with current B, A empty and C filled and fixed give no target in
		// the loop, so focus returns to A.
		if (target == null || target.length() <= 0) target = firstEmpty;
		if (target == null || target.length() <= 0) target = afterCurrent;
		if (target == null || target.length() <= 0) target = firstUnlocked;
		if ((target == null || target.length() <= 0) && ParaDA.smCgRows.length > 0) target = ParaDA.smCgRows[0][0];
		if (target != null && target.length() > 0) startTag = target;

		if (startTag != null && startTag.length() > 0) focusField(startTag);
	}

	/**
	 * selectAll after requestFocus lets the next keystroke or scan replace the whole value.
	 */
	private void focusField(String tag) {
		try {
			if (inputViews.containsKey(tag)) {
				((EditText) inputViews.get(tag)).requestFocus();
				((EditText) inputViews.get(tag)).selectAll();
			}
		} catch (Exception ignored) {
		}
	}

	final void refreshHistory(String barcode) {
		// lastQuery is stored even when the lookup below is skipped or finds nothing, so onStart
		// repeats it later.
		lastQuery = barcode;
		if (barcode == null || barcode.length() <= 0) return;
		if (ParaDA.llxsSdCodes.length <= 0) return;
		List fresh = new ArrayList();
		DBScanDA.getLastMaps(self, database, fresh, ParaDA.llxsSdCodes, ParaDA.pageSize, barcode);
		// With no stored rows for this barcode the list is left unchanged.
		if (fresh.size() <= 0) return;

		// Drops every listed row with the same barcode, case ignored, before the fresh rows go on
		// top, so that barcode is not listed twice. Example: pageSize 10, ten rows with two
		// matching, three fresh rows: 10 - 2 + 3 = 11, trimmed to 10.
		for (int i = 0; listRows.size() > 0 && i < listRows.size(); ) {
			if (barcode.equalsIgnoreCase(String.valueOf(((Map) listRows.get(i)).get(DbConfig.dbScanBarFn)))) {
				listRows.remove(i);
			} else {
				i++;
			}
		}
		listRows.addAll(0, fresh);
		while (listRows.size() > 0 && listRows.size() > ParaDA.pageSize) listRows.remove(listRows.size() - 1);

		tableAdapter.notifyDataSetChanged();
		fresh.clear();
	}

	private void resetForm() {
		// Zeroing the scan id and clearing the repeat flag makes the next submission a new record
		// unless the next barcode check changes them.
		stateValues.put(DbConfig.scanIdKey, 0);
		stateValues.put(DbConfig.tmcfKey, false);
		for (int i = 0; i < ParaDA.smSdCodes.length; i++)
			formValues.put(ParaDA.smSdCodes[i], "");

		formValues.put(DbConfig.dbScanCateFn, ParaDA.defaultPrefix);

		formValues.put(DbConfig.dbScanICateFn, ParaDA.outputTitle);
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			// The quantity field is prefilled with ParaDA.versionNo, which submitRecord sets to
			// the last saved quantity, and the same number goes into formValues.
			if (ParaDA.smCgRows[i][0].equalsIgnoreCase(DbConfig.dbScanQtyFn)) {
				((EditText) inputViews.get(ParaDA.smCgRows[i][0])).setText(ParaDA.versionNo + "");
				formValues.put(ParaDA.smCgRows[i][0], ParaDA.versionNo);
			} else {
				((EditText) inputViews.get(ParaDA.smCgRows[i][0])).setText("");
			}

		}
		// Carried-over fields are restored after the clearing loop above, so their values replace
		// the blanks it wrote.
		for (int i = 0; i < ParaDA.smBeCodes.length; i++) {
			formValues.put(ParaDA.smBeCodes[i], fixedValues.get(ParaDA.smBeCodes[i]));
			String value = String.valueOf(fixedValues.get(ParaDA.smBeCodes[i])); if (value == null) value = "";

			if (inputViews.containsKey(ParaDA.smBeCodes[i])) ((EditText) inputViews.get(ParaDA.smBeCodes[i])).setText(value);
		}
		boolean focused = false;

		// Focus goes to the first empty field; when every field is filled the barcode field gets
		// it.
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			String val = ((EditText) inputViews.get(ParaDA.smCgRows[i][0])).getText().toString();
			if (val == null || val.length() <= 0) {
				focusField(ParaDA.smCgRows[i][0]);
				focused = true;
				break;
			}
		}
		if (!focused) {
			focusField(DbConfig.dbScanBarFn);
		}
	}


	private void buildInputViews() {
		// Each row's label is added and stored before its EditText and buttons, because this row's
		// buttons and the next row's views are placed by looking up the previous label by tag.
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			TextView tv = createLabel(ParaDA.smCgRows[i][1]);
			RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				tvLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				tvLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop1), 0, 0);
			} else {
				tvLp.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				tvLp.addRule(RelativeLayout.ALIGN_LEFT, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				tvLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop3), 0, 0);
			}
			inputRl.addView(tv, tvLp);
			labelViews.put(ParaDA.smCgRows[i][0], tv);

			final String tagFinal = ParaDA.smCgRows[i][0];
			EditText et = new EditText(this);
			et.setId(dynamicId++);

			et.setTag(tagFinal);
			et.setTextColor(resources.getColor(R.color.et_text));
			et.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimensionPixelSize(R.dimen.et_text_smallsize));
			et.setPadding(resources.getDimensionPixelSize(R.dimen.dt_edt_paddingleft),
					resources.getDimensionPixelSize(R.dimen.dt_edt_paddingtop),
					resources.getDimensionPixelSize(R.dimen.dt_edt_paddingright),
					resources.getDimensionPixelSize(R.dimen.dt_edt_paddingbottom));

			et.setBackgroundResource(R.drawable.edit_input_bg);
			// The quantity field takes digits only.
			if (tagFinal.equalsIgnoreCase(DbConfig.dbScanQtyFn)) {
				et.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				et.setInputType(InputType.TYPE_CLASS_TEXT);
			}
			et.setSelectAllOnFocus(true);
			// When the quantity cannot be entered (qtyNiFlag off) and it is the last code, the
			// field just before it ends the input with Done instead of Next.
			if (!ParaDA.qtyNiFlag && ParaDA.smCgCodes.length >= 2
					&& ParaDA.smCgCodes[ParaDA.smCgCodes.length - 2].equalsIgnoreCase(tagFinal)
					&& ParaDA.smCgCodes[ParaDA.smCgCodes.length - 1].equalsIgnoreCase(DbConfig.dbScanQtyFn)) {
				et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}
			et.setOnEditorActionListener(new EditorActionListener(this));
			et.setOnKeyListener(new KeyEnterListener(this));
			et.setOnFocusChangeListener(new FocusTagListener(this));
			RelativeLayout.LayoutParams etLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			etLp.addRule(RelativeLayout.RIGHT_OF, tv.getId());
			etLp.addRule(RelativeLayout.ALIGN_BOTTOM, tv.getId());
			// The last row gets the confirm button at the right edge, its field stretches only up
			// to that button, and this field ends with Done.
			if (i == ParaDA.smCgRows.length - 1) {
				confirmBtn = new Button(this);
				confirmBtn.setId(dynamicId++);
				confirmBtn.setText(R.string.txt_qd);
				confirmBtn.setBackgroundResource(R.drawable.bg_small_btn);
				confirmBtn.setTextColor(resources.getColor(R.color.color5));
				confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						resources.getDimensionPixelSize(R.dimen.text_smallsize));
				confirmBtn.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft5),
						resources.getDimensionPixelSize(R.dimen.dt_btn_margintop1),
						resources.getDimensionPixelSize(R.dimen.paddingright5), 0);
				RelativeLayout.LayoutParams btnLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						resources.getDimensionPixelSize(R.dimen.btn_middleheight));
				btnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				btnLp.addRule(RelativeLayout.ALIGN_BOTTOM, tv.getId());
				if (i > 0)
					btnLp.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
				else
					btnLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				btnLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_btn_margintop1), 0, 0);
				inputRl.addView(confirmBtn, btnLp);

				etLp.addRule(RelativeLayout.LEFT_OF, confirmBtn.getId());
				etLp.setMargins(
						resources.getDimensionPixelSize(R.dimen.dt_tv_marginleft1), 0,
						resources.getDimensionPixelSize(R.dimen.dt_tv_marginright1), 0);
				et.setImeOptions(EditorInfo.IME_ACTION_DONE);
			} else {
				etLp.setMargins(
						resources.getDimensionPixelSize(R.dimen.dt_tv_marginleft1), 0, 0, 0);
			}
			inputRl.addView(et, etLp);
			inputViews.put(ParaDA.smCgRows[i][0], et);
			// Only the barcode field gets this watcher.
			if (((String) et.getTag()).equalsIgnoreCase(DbConfig.dbScanBarFn)) {
				et.addTextChangedListener(new ClearFlagWatcher(this));
			}
			String tag2 = (String) et.getTag();
			// A content-search button is stored in scanButtons, which keeps addScanButton from
			// adding a dropdown button to the same field; the barcode field's own button is not
			// stored there.
			if (contentSearchTags.containsKey(tag2)) {
				ImageButton dsb = new ImageButton(this);
				dsb.setId(dynamicId++);
				dsb.setTag(tag2);
				dsb.setImageResource(R.drawable.serachcontent);
				dsb.setBackgroundColor(resources.getColor(R.color.white));
				dsb.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0,
						resources.getDimensionPixelSize(R.dimen.paddingright3), 0);
				RelativeLayout.LayoutParams dsbLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				dsbLp.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
				dsbLp.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());

				if (i > 0) {
					dsbLp.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
					dsbLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
				} else {
					dsbLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					dsbLp.setMargins(0, 0, 0, 1);
				}
				dsb.setOnClickListener(new OpenListClickListener(this, tag2));
				inputRl.addView(dsb, dsbLp);
				scanButtons.put(tag2, dsb);
			} else if (tag2.equalsIgnoreCase(DbConfig.dbScanBarFn)) {
				ImageButton bsb = new ImageButton(this);
				bsb.setId(dynamicId++);
				bsb.setTag(tag2);
				bsb.setImageResource(R.drawable.serachsd);
				bsb.setBackgroundColor(resources.getColor(R.color.white));
				bsb.setPadding(resources.getDimensionPixelSize(R.dimen.paddingleft3), 0,
						resources.getDimensionPixelSize(R.dimen.paddingright3), 0);
				RelativeLayout.LayoutParams bsbLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				bsbLp.addRule(RelativeLayout.ALIGN_BOTTOM, et.getId());
				bsbLp.addRule(RelativeLayout.ALIGN_RIGHT, et.getId());
				if (i > 0) {
					bsbLp.addRule(RelativeLayout.BELOW, ((TextView) labelViews.get(ParaDA.smCgRows[i - 1][0])).getId());
					bsbLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.dt_tv_margintop2), 0, 1);
				} else {
					bsbLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					bsbLp.setMargins(0, 0, 0, 1);
				}
				bsb.setOnClickListener(new SdLlClickListener(this));
				inputRl.addView(bsb, bsbLp);
			}

			addScanButton(et, i);
			// Fields with a button in scanButtons get wider right padding so their text does not
			// run under that button.
			if (scanButtons.containsKey(ParaDA.smCgRows[i][0])) {
				et.setPadding(et.getPaddingLeft(), et.getPaddingTop(),
						resources.getDimensionPixelSize(R.dimen.paddingright6), et.getPaddingBottom());
			}
		}
		// Recomputes the IME actions for all rows now that every field exists; this can replace
		// the Done or Next chosen above.
		updateScanButtons("");
	}


	private void buildDetailRows() {
		// The detail area shows only when detail rows exist and the output title is not the
		// R.string.sdqh_nosd_item text.
		if (ParaDA.smxsCgRows.length > 0 && !ParaDA.outputTitle.equalsIgnoreCase(
				getString(R.string.sdqh_nosd_item))) {
			giRl.setVisibility(View.VISIBLE);
		} else {
			giRl.setVisibility(View.GONE);
		}
		RelativeLayout currentRow = null, prevRow = null;
		// Width of a value cell that shares its row with a neighbour on the right, a fraction of
		// the screen width.
		int halfW = (int) (ViewUtils.getScreenWidth(self) / 2.38);
		TextView lastTv = null;
		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
			// two detail entries share one row
			boolean newRow = (i == 0) || (i % 2 == 1);

			// Entry 0 has a row of its own; after it, each odd index opens a row and the following
			// even index joins it. Example: four entries give rows {0}, {1, 2}, {3}.
			if (newRow) {
				currentRow = new RelativeLayout(this);
				currentRow.setId(dynamicId++);
				currentRow.setBackgroundColor(resources.getColor(R.color.rl_bg));
				RelativeLayout.LayoutParams rowLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rowLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				rowLp.setMargins(resources.getDimensionPixelSize(R.dimen.scan_gi_marginleft), 0, 0, 0);
				// The first row keeps a left margin; each later row replaces it with a top margin
				// under the previous row.
				if (prevRow != null) {
					rowLp.addRule(RelativeLayout.BELOW, prevRow.getId());
					rowLp.setMargins(0, resources.getDimensionPixelSize(R.dimen.scan_gi_margintop), 0, 0);
				} else {
					rowLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

				}
				giRl.addView(currentRow, rowLp);
			}

			TextView tv = createLabel(ParaDA.smxsCgRows[i][1]);
			RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tvLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			if (i == 0) tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else if (i % 2 == 1) tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			else {
				// An even entry sits right of the previous entry's value TextView (lastTv) in the
				// same row.
				tvLp.addRule(RelativeLayout.RIGHT_OF, lastTv.getId());
				tvLp.setMargins(resources.getDimensionPixelSize(R.dimen.scan_gi_edt_marginright), 0, 0, 0);
			}
			currentRow.addView(tv, tvLp);
			TextView vTv = new TextView(this);
			vTv.setId(dynamicId++);
			vTv.setTextColor(resources.getColor(R.color.color5));
			vTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					resources.getDimensionPixelSize(R.dimen.text_smallsize));
			vTv.setSingleLine(false);
			RelativeLayout.LayoutParams vTvLp;
			if (i == 0) {
				vTvLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				vTvLp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else if (i % 2 == 1) {
				// The left value of a shared row is limited to halfW so its neighbour fits, unless
				// it is the last entry and has the row to itself.
				int w = (i == ParaDA.smxsCgRows.length - 1) ? ViewGroup.LayoutParams.MATCH_PARENT : halfW;
				vTvLp = new RelativeLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
				vTvLp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			} else {
				vTvLp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				vTvLp.setMargins(resources.getDimensionPixelSize(R.dimen.tv_marginleft), 0, 0, 0);
			}

			vTvLp.addRule(RelativeLayout.RIGHT_OF, tv.getId());
			vTvLp.addRule(RelativeLayout.ALIGN_TOP, tv.getId());
			currentRow.addView(vTv, vTvLp);
			// Keyed by detail tag so validateField and refreshDetailValues can write values later.
			detailViews.put(ParaDA.smxsCgRows[i][0], vTv);
			lastTv = vTv; prevRow = currentRow;
		}
	}


	// Picks the candidate that matches the most dropdown fields and copies its other values into the form.
	private void refreshDetailValues() {
		// Does nothing until the barcode check has filled candidates.
		if (candidates == null || candidates.size() <= 0) return;
		List inputTags = new ArrayList();

		// Tag order follows the HashMap's key order, not the form's row order.
		Iterator it = dropdownHelpers.keySet().iterator();
		while (it.hasNext()) {
			Object k = it.next();
			inputTags.add((String) k);
		}
		Map best = (Map) candidates.get(0); int bestCount = -1;

		// Walks each candidate's dropdown tags in that order and stops at the first whose
		// non-empty input text differs; an empty field or a tag absent from the row counts as
		// agreement. The first candidate to get furthest becomes best, and a later one must get
		// strictly further. Example with tags X, Y: one differing on X scores nothing, one
		// agreeing only on X scores 0, one agreeing on both scores 1 and wins. If none agrees on
		// the first tag, best stays the first candidate.
		for (int i = 0; i < candidates.size(); i++) {
			Map r = (Map) candidates.get(i);
			for (int j = 0; j < inputTags.size(); j++) {
				String tag = (String) inputTags.get(j);
				if (inputViews.containsKey(tag)) {
					String val = ((EditText) inputViews.get(tag)).getText().toString();
					if (val != null && val.length() > 0 && r.containsKey(tag) && !val.equals(r.get(tag))) break;
				}
				if (j > bestCount) { bestCount = j; best = r; }
			}
		}
		// Only values of fields without an input are copied, so nothing typed by the user is
		// overwritten; the detail TextViews then show them.
		it = best.keySet().iterator();
		while (it.hasNext()) {
			Object k = it.next();
			String tag = (String) k;
			if (!inputViews.containsKey(tag)) formValues.put(tag, best.get(tag));
		}
		for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
			if (detailViews.containsKey(ParaDA.smxsCgRows[i][0])
					&& formValues.containsKey(ParaDA.smxsCgRows[i][0])) {
				((TextView) detailViews.get(ParaDA.smxsCgRows[i][0]))
						.setText(String.valueOf(formValues.get(ParaDA.smxsCgRows[i][0])));
			}
		}
	}


	final boolean submitRecord() {
		boolean ok = true;
		// Every row is checked in order; the first failure takes focus and nothing is saved.
		for (int i = 0; i < ParaDA.smCgRows.length; i++) {
			if (!validateField(ParaDA.smCgRows[i][0])) {
				focusField(ParaDA.smCgRows[i][0]);
				ok = false; break;
			}
		}
		if (ok) {
			// A false answer from the license guard ends the submission without saving or
			// counting.
			if (!LicenseGuard.consumeNamed(self, database, ParaDA.outputName)) {
				return false;
			}
			if (formValues != null) {
				// tmcfKey true means the barcode check found the record already scanned. With
				// qtyFkFlag a new record is saved anyway; otherwise with qtyLjFlag the quantity is
				// added to the existing record (scanIdKey) in the database and in its list row;
				// with neither flag nothing is written, yet the total quantity below still grows.
				if ((Boolean) stateValues.get(DbConfig.tmcfKey)) {
					if (ParaDA.qtyFkFlag) {
						String err = DBScanDA.saveRecord(self, database, formValues);
						if (!AlertUtils.isEmpty(err)) {

							// Errors that ParaDA.isErrTryCq accepts are not shown, but the
							// submission still fails.
							if (!ParaDA.isErrTryCq(err)) AlertUtils.showToast(SMDbsmActivity.this, err);
							ok = false;
						}
					} else {
						if (ParaDA.qtyLjFlag) {
							DBScanDA.updateLjSl(database,
									Integer.parseInt(String.valueOf(stateValues.get(DbConfig.scanIdKey))),
									Integer.parseInt(String.valueOf(formValues.get(DbConfig.dbScanQtyFn))));
							if (ParaDA.llxsSdCodes.length > 0) {
								for (int i = 0; i < listRows.size(); i++) {
									Map list = (Map) listRows.get(i);
									if (Integer.parseInt(String.valueOf(list.get(DbConfig.dbScanIdFn)))
											== Integer.parseInt(String.valueOf(stateValues.get(DbConfig.scanIdKey)))) {
										list.put(DbConfig.dbScanQtyFn,
												Integer.parseInt(String.valueOf(list.get(DbConfig.dbScanQtyFn)))
														+ Integer.parseInt(String.valueOf(formValues.get(DbConfig.dbScanQtyFn))));
									}
								}
							}
						}
					}
				} else {
					String err = DBScanDA.saveRecord(self, database, formValues);
					if (!AlertUtils.isEmpty(err)) {

						if (!ParaDA.isErrTryCq(err)) AlertUtils.showToast(SMDbsmActivity.this, err);
						ok = false;
					}
				}
			}
		}
		if (ok) {
			if (ParaDA.llxsSdCodes.length > 0) {
				// A fresh row from the database goes on top, except when the quantity was
				// accumulated into a row already in the list.
				if (!(Boolean) stateValues.get(DbConfig.tmcfKey) || !ParaDA.qtyLjFlag) {
					Map newRow = new HashMap();
					String e = DBScanDA.getLastMap(self, database, newRow, ParaDA.llxsSdCodes, 0);
					if (!AlertUtils.isEmpty(e)) return false;
					listRows.add(0, newRow);
					if (listRows.size() > ParaDA.pageSize) {
						listRows.remove(ParaDA.pageSize);
					}
				}
				tableAdapter.notifyDataSetChanged();
			}

			if (!(Boolean) stateValues.get(DbConfig.tmcfKey)) {
				// The pxsKey counter grows only for barcodes that were not repeats.
				int pxsCount = ((Integer) stateValues.get(DbConfig.pxsKey)).intValue() + 1;
				stateValues.put(DbConfig.pxsKey, pxsCount);
			}
			int scanCount = (Integer) stateValues.get(DbConfig.jlsKey);
			// The jlsKey counter grows for each new saved record; a repeat without qtyFkFlag saved
			// none and leaves it unchanged.
			int newScanCount = (Boolean) stateValues.get(DbConfig.tmcfKey) && !ParaDA.qtyFkFlag
					? scanCount : scanCount + 1;
			stateValues.put(DbConfig.jlsKey, newScanCount);
			int totalQty = (Integer) stateValues.get(DbConfig.zsmsKey);
			// versionNo takes the submitted quantity, so resetForm prefills it and the total grows
			// by it. Example: total 40 and quantity 3 give 43.
			ParaDA.versionNo = Integer.parseInt(String.valueOf(formValues.get(DbConfig.dbScanQtyFn)));
			int newTotalQty = totalQty + ParaDA.versionNo;
			stateValues.put(DbConfig.zsmsKey, newTotalQty);
			scanQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.jlsKey)).toString());
			pxsTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.pxsKey)).toString());
			totalQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.zsmsKey)).toString());
			// Reset comes last because it clears formValues and the repeat flag read above.
			resetForm();
		}
		return ok;
	}

	final boolean handleEditorAction(View v, int actionId) {
		boolean consumed = false;
		try {
			String tag = String.valueOf(v.getTag());
			// barRepeated is cleared first so a repeat flag from an earlier field cannot trigger
			// the history refresh below.
			barRepeated = false;
			// Next validates only this field and moves on when it passes; Done submits the whole
			// record and, on success, focuses the first qualifying field from the top. Both report
			// the action as handled even when validation fails, so the keyboard does nothing more.
			if (actionId == EditorInfo.IME_ACTION_NEXT) {

				consumed = validateField(tag);
				if (consumed) focusNextEmpty(tag);
				consumed = true;
			} else if (actionId == EditorInfo.IME_ACTION_DONE) {
				consumed = submitRecord();
				if (consumed) focusNextEmpty("");
				consumed = true;
			}
			// When the barcode field turns out to be a repeat, the list is refreshed for that
			// barcode, and with qtyLjFlag AlertUtils.playAlert2 is called.
			if (consumed && DbConfig.dbScanBarFn.equalsIgnoreCase(tag) && barRepeated) {
				refreshHistory(lastBarcode);
				if (ParaDA.qtyLjFlag) AlertUtils.playAlert2(self);
			}
		} catch (Exception ignored) {
		}
		return consumed;
	}
	final List collectOptions(String fieldTag) {
		// The empty first entry lets the user clear the field.
		List options = new ArrayList();
		options.add("");

		// Choices come only when the first candidate has a value for this field; rows are kept
		// only if they agree with every other dropdown field's non-empty text, and their values
		// are added once each in candidate order. Example: rows {color red, size S}, {color blue,
		// size S}, {color red, size M} with size S typed give color choices "", red, blue.
		if (candidates != null && candidates.size() > 0
				&& ((Map) candidates.get(0)).containsKey(fieldTag)) {
			List currentVals = new ArrayList();
			Iterator ks = dropdownHelpers.keySet().iterator();
			while (ks.hasNext()) {
				Object k1 = ks.next();
				String tag = (String) k1;
				if (tag.equalsIgnoreCase(fieldTag)) continue;
				currentVals.add(tag);
			}
			Iterator lit = candidates.iterator();
			while (lit.hasNext()) {
				Map row = (Map) lit.next();
				boolean match = true;
				Iterator vit = currentVals.iterator();
				while (vit.hasNext()) {
					String tag = (String) vit.next();
					if (!inputViews.containsKey(tag)) continue;
					String value = ((EditText) inputViews.get(tag)).getText().toString();
					if (value != null && value.length() > 0 && row.containsKey(tag) && !value.equals(row.get(tag))) {
						match = false;
					}
				}
				if (!match) continue;

				String text = row.get(fieldTag).toString();
				if (!options.contains(text)) {
					options.add(text);
				}
			}
		}
		return options;
	}

	// Sets the IME actions: the field that finishes the input gets "done", the others "next".
	final void updateScanButtons(String lastFilledField) {
		// With no rows there is nothing to set.
		int rowCount = ParaDA.smCgRows.length;
		if (rowCount <= 0) return;


		// The last row always ends with Done.
		setImeOption(ParaDA.smCgRows[rowCount - 1][0], EditorInfo.IME_ACTION_DONE);

		String previousBlurField = "";
		String blurFieldTag = "";

		boolean hasLast = lastFilledField != null && lastFilledField.length() > 0;
		int firstEmptyPos = 0;
		boolean isBeforeLast = true;
		// Walks upward from the last row, setting Next on each row passed, and stops at the first
		// row the user must type: one not fixed, or the quantity field when qtyNiFlag is set. That
		// row gets Done below. Example: rows barcode, name, quantity with quantity fixed and
		// qtyNiFlag off: quantity keeps Done, name gets Done, barcode is not reached.
		for (int i = rowCount - 1; i >= 0; i--) {
			String tagN = ParaDA.smCgRows[i][0];
			boolean isLastInList = (i == rowCount - 1);
			if (!isLastInList) setImeOption(tagN, EditorInfo.IME_ACTION_NEXT);

			boolean isQuantityEditable = tagN.equalsIgnoreCase(DbConfig.dbScanQtyFn) && ParaDA.qtyNiFlag;
			if (!fixedValues.containsKey(tagN) || isQuantityEditable) {
				blurFieldTag = tagN;
				break;
			}
			// A fixed barcode field passed on the way becomes the fallback when no row needs
			// typing.
			if (tagN.equalsIgnoreCase(DbConfig.dbScanBarFn)) {
				previousBlurField = tagN;
			}
			// While walking the fixed rows after lastFilledField, an empty one sets firstEmptyPos,
			// and lastFilledField then gets Next so input can continue to that row.
			if (hasLast && firstEmptyPos == 0) {
				if (!tagN.equalsIgnoreCase(lastFilledField)) {
					if (isBeforeLast) {
						String currentVal = ((EditText) inputViews.get(tagN)).getText().toString();
						if (currentVal == null || currentVal.length() <= 0) {
							firstEmptyPos = 1;
						}
					}
				} else {
					isBeforeLast = false;
				}
			}

		}

		if (blurFieldTag == null || blurFieldTag.length() <= 0) {
			blurFieldTag = previousBlurField;
		}
		if (blurFieldTag != null && blurFieldTag.length() > 0)
			setImeOption(blurFieldTag, EditorInfo.IME_ACTION_DONE);

		// Runs after the Done above, so for lastFilledField Next wins.
		if (hasLast && (firstEmptyPos > 0)) setImeOption(lastFilledField, EditorInfo.IME_ACTION_NEXT);
	}


	protected final boolean validateField(String tag) {
		// Tags not in formValues are not part of the record and always pass.
		if (!formValues.containsKey(tag)) return true;
		EditText et = inputViews.containsKey(tag)
				? (EditText) inputViews.get(tag) : null;
		// A tag without an input field is treated as empty.
		String value = ""; if (et != null) value = et.getText().toString();
		formValues.put(tag, value);
		if (DbConfig.dbScanBarFn.equalsIgnoreCase(tag)) {
			// For the barcode, the scCgCodes values are cleared and the scan time and user stamped
			// before the check, which may fill formValues, stateValues and candidates for this
			// barcode.
			for (int i = 0; i < ParaDA.scCgCodes.length; i++)
				formValues.put(ParaDA.scCgCodes[i], "");
			formValues.put(DbConfig.dbScanSdtFn, DateUtils.currentDateTime());
			formValues.put(DbConfig.dbScanCreateUserFn, ParaDA.userName);
			String error = BarcodeChecker.checkBarcodeDbsm(database, value, !filledFromResult,
					formValues, stateValues, candidates, null);
			// The repeat flag is taken even when the check then reports an error.
			barRepeated = stateValues != null && (Boolean) stateValues.get(DbConfig.tmcfKey);
			if (error.length() > 0) {
				AlertUtils.showToast(SMDbsmActivity.this, error);
				et.selectAll(); return false;
			}
			// Unless filledFromResult is set, the field shows the value the checker stored (and keeps it uncut).
			if (!filledFromResult) {
				value = "" + formValues.get(tag); et.setText(value);
				// The flag is set after setText, so a text watcher run during setText cannot leave
				// it cleared.
				filledFromResult = true;
			}
			// Kept so handleEditorAction can refresh the history for this barcode.
			lastBarcode = value;
			for (int i = 0; i < ParaDA.smxsCgRows.length; i++) {
				if (detailViews.containsKey(ParaDA.smxsCgRows[i][0])
						&& formValues.containsKey(ParaDA.smxsCgRows[i][0])) {
					((TextView) detailViews.get(ParaDA.smxsCgRows[i][0]))
							.setText(String.valueOf(formValues.get(ParaDA.smxsCgRows[i][0])));
				}
			}
			// With exactly one candidate its dropdown values are written straight into those
			// fields.
			if (candidates.size() == 1) {
				for (int i = 0; i < ParaDA.xfCodes.length; i++) {
					if (inputViews.containsKey(ParaDA.xfCodes[i]))
						((EditText) inputViews.get(ParaDA.xfCodes[i])).setText(
								String.valueOf(formValues.get(ParaDA.xfCodes[i])));
				}
			}
			// The repeat check runs after the fields are filled so it sees the candidate's values.
			error = BarcodeChecker.checkBarcodeRepeatDbsm(database, formValues, stateValues);
			if (error.length() > 0) {
				AlertUtils.showToast(SMDbsmActivity.this, error);
				et.selectAll(); return false;
			}
		} else if (tag.equalsIgnoreCase(DbConfig.dbScanQtyFn)) {
			// The quantity text goes through BarcodeChecker.validateBarcode; any message it
			// returns rejects the field.
			String error = BarcodeChecker.validateBarcode(this, value);
			if (error.length() > 0) {
				AlertUtils.showToast(SMDbsmActivity.this, error);
				et.selectAll(); return false;
			}
		}
		// A dropdown value can change which candidate fits, so the details are recomputed and the
		// repeat check run again.
		if (dropdownHelpers.containsKey(tag)) {
			refreshDetailValues();
			String error = BarcodeChecker.checkBarcodeRepeatDbsm(database, formValues, stateValues);
			if (error != null && error.length() > 0) {
				AlertUtils.showToast(self, error); return false;
			}
		}
		// Fixed fields remember the last accepted value, and resetForm restores it for the
		// next record.
		if (fixedValues.containsKey(tag)) fixedValues.put(tag, value);
		return true;
	}
	final void finishScan() {
		// Rows that do not match for the output's codes send the user to SMCyshActivity, passing
		// the prefix and output name, and close this screen.
		int packCount = DBScanDA.countMismatchedRows(database,
				MetaDao.getDistinctSmCodes(database, ParaDA.outputName));
		if (packCount > 0) {
			AlertUtils.showToastRes(this, R.string.msg_smdbsm_001);
			Intent it = newActivityIntent(SMCyshActivity.class.getName());
			it.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
			it.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
			startActivity(it); finish(); return;
		}
		// The screen closes with a short message only when this step reports no error; otherwise
		// it stays open showing the error.
		String cleanErr = DBScanDA.clearAndVerify(database);
		if (cleanErr.length() > 0) {
			AlertUtils.showToast(this, cleanErr);
			return;
		}
		AlertUtils.showShortToastRes(this, R.string.msg_smdbsm_002);
		finish();
	}
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent it) {
		super.onActivityResult(reqCode, resCode, it);
		// Request code 1 results apply only while a list row is selected.
		if (resCode == DbConfig.resultModified && reqCode == 1 && selectedRow >= 0) {
			Bundle b = it.getExtras();
			Map m = (Map) listRows.get(selectedRow);
			// The displayed total shifts by the change in the row's quantity. Example: total 50,
			// old row quantity 5, returned quantity 8 give 50 - 5 + 8 = 53.
			int newQty = NumberUtil.parseIntOr(
					b.getString(DbConfig.dbScanQtyFn), 0) - NumberUtil.parseIntOr(String.valueOf(m
					.get(DbConfig.dbScanQtyFn)).toString(), 0) + NumberUtil.parseIntOr(
					totalQtyTv.getText().toString(), 0);
			// The row is updated from the bundle only after its old quantity was read above.
			BundleMapFiller.fillFromBundle(m, b, true);
			tableAdapter.notifyDataSetChanged();
			totalQtyTv.setText(new StringBuilder("").append(newQty).toString());
			stateValues.put(DbConfig.zsmsKey, newQty);
		} else if (resCode == DbConfig.resultDeleted && reqCode == 1) {
			if (selectedRow >= 0) {

				try {
					// listChanged lets onStart top the list up; selectedRow is cleared whether or
					// not the removal worked.
					listRows.remove(selectedRow);
					tableAdapter.notifyDataSetChanged(); listChanged = true;
				} catch (Exception ignored) {
				} finally {
					selectedRow = -1;
				}
			}
		}
		else if (resCode == Activity.RESULT_OK && reqCode == 2) {
			// Request 2 fills the field named by pendingFocusTag and fires its own IME action,
			// which validates it or, for a Done field, submits the record.
			EditText targetEt = (EditText) inputViews.get(pendingFocusTag);
			targetEt.setText(it.getStringExtra(FCSActivity.extraFcv));
			targetEt.onEditorAction(targetEt.getImeOptions());
		} else if (resCode == Activity.RESULT_OK && reqCode == 3) {
			// returnedFromPicker makes checkPicked validate the filled picker fields.
			returnedFromPicker = true;
			for (int i = 0; i < ParaDA.xfCodes.length; i++) {
				if (inputViews.containsKey(ParaDA.xfCodes[i]))
					((EditText) inputViews.get(ParaDA.xfCodes[i])).setText(it.getStringExtra(ParaDA.xfCodes[i]));
			}
			// filledFromResult tells the barcode check to keep this text as given rather than
			// replace it with the checker's stored value.
			if (inputViews.containsKey(DbConfig.indexBarFn))
			{
				EditText pickEt = (EditText) inputViews.get(DbConfig.indexBarFn);
				pickEt.setText(it.getStringExtra(DbConfig.indexBarFn));
				pickEt.requestFocus();
				pickEt.selectAll();
				filledFromResult = true;
			}
			// checkPicked clears returnedFromPicker on entry, so the later call in onStart does
			// nothing for this result.
			checkPicked();
		}
	}

	private void checkPicked() {
		// The picked barcode is validated first; the picker fields are checked in order only when
		// it passes, stopping at the first failure.
		if (returnedFromPicker) {
			returnedFromPicker = false;
			boolean shouldValidate = true;
			if (inputViews.containsKey(DbConfig.indexBarFn)) {
				shouldValidate = validateField(DbConfig.indexBarFn);
			}
			if (shouldValidate) {
				for (int i = 0; i < ParaDA.xfCodes.length; i++) {
					if (!inputViews.containsKey(ParaDA.xfCodes[i])) continue;
					if (!validateField(ParaDA.xfCodes[i])) break;
				}
			}
		}
	}
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature is requested before setContentView and its layout set after,
		// the order Android requires for window features.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_smdbsm);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		Intent i = getIntent();
		// The prefix and output name from the Intent go into ParaDA statics, which onStart and the
		// rest of the screen read.
		ParaDA.defaultPrefix = i.getStringExtra(DbConfig.smdmcKey);
		ParaDA.outputName = i.getStringExtra(DbConfig.ywmcKey);

		resources = getResources();
		scanQtyTv = (TextView) findViewById(R.id.smdbsm_scanqty_tv);
		pxsTv = (TextView) findViewById(R.id.smdbsm_pxs_tv);
		totalQtyTv = (TextView) findViewById(R.id.smdbsm_totalqty_tv);
		finishBtn = (Button) findViewById(R.id.smdbsm_finish_btn);
		stateValues = new HashMap();
		formValues = new HashMap();
		fixedValues = new HashMap();
		candidates = new ArrayList();
		inputRl = (RelativeLayout) findViewById(R.id.smdbsm_input_rl);
		giRl = (RelativeLayout) findViewById(R.id.smdbsm_gi_rl);
		piRl = (RelativeLayout) findViewById(R.id.smdbsm_pi_rl);
		inputViews = new HashMap();
		labelViews = new HashMap();
		detailViews = new HashMap();
		scanButtons = new HashMap();
		dropdownHelpers = new HashMap();
		listRows = new ArrayList();
		pendingMessages = new HashMap();
		lv = (BlnListView) findViewById(R.id.smdbsm_lv);
		// The list header is inflated without a parent because addHeaderView attaches it later.
		headerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.lv_item_smjl, null);
		blvHs = (HorizontalScrollView) findViewById(R.id.smdbsm_blv_hs);
		lv.setOnItemLongClickListener(new SMDbsmItemLongClickListener(this));
		piRl.setOnClickListener(new LlhwfClickListener(this));
		finishBtn.setOnClickListener(new FinishClickListener(this));
		createFlowView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag limits the build below to the first start; later starts only refresh
		// counters, the list and picked values.
		if (!pendingFlag) {
			pendingFlag = true;
			updateScanState();
			LicenseGuard.loadState(self, database, ParaDA.outputName);

			TextView prefixTv = (TextView) findViewById(R.id.title_an_tv);
			prefixTv.setText(ScanDA.lookupKey(ParaDA.outputName));

			TextView afterTv = (TextView) findViewById(R.id.title_lan_tv);
			afterTv.setText(CategoryDao.afterSeparator(ParaDA.defaultPrefix));

			stateValues.put(DbConfig.lsdKey, "");
			stateValues.put(DbConfig.smsKey, ParaDA.versionNo);
			stateValues.put(DbConfig.smdmcKey, ParaDA.defaultPrefix);
			stateValues.put(DbConfig.ywmcKey, ParaDA.outputName);
			// The three counters shown on screen are read from the database.
			stateValues.put(DbConfig.jlsKey, DBScanDA.queryDoCount(database));
			stateValues.put(DbConfig.zsmsKey, DBScanDA.queryAltCount(database));
			stateValues.put(DbConfig.pxsKey, DBScanDA.queryThirdCount(database));
			stateValues.put(DbConfig.tmcfKey, false);
			stateValues.put(DbConfig.scanIdKey, 0);
			scanQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.jlsKey)).toString());
			pxsTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.pxsKey)).toString());
			totalQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.zsmsKey)).toString());
			// ParaDA.loadAll sets the row and code arrays, and contentSearchTags is read, before
			// buildInputViews uses them.
			ParaDA.loadAll(database, String.valueOf(stateValues.get(DbConfig.ywmcKey)));
			contentSearchTags = MetaDao.getBarFieldMap(database, String.valueOf(stateValues.get(DbConfig.ywmcKey)));
			((TextView) findViewById(R.id.title_ran_tv)).setText(IndexDataAccess.translateName(ParaDA.outputTitle));
			for (int i = 0; i < ParaDA.smSdCodes.length; i++)
				formValues.put(ParaDA.smSdCodes[i], "");
			formValues.put(DbConfig.dbScanCateFn, ParaDA.defaultPrefix);
			formValues.put(DbConfig.dbScanICateFn, ParaDA.outputTitle);
			// Each smBeCodes field starts with an empty carried value; a fixed quantity starts at
			// the smsKey value.
			for (int i = 0; i < ParaDA.smBeCodes.length; i++) {
				fixedValues.put(ParaDA.smBeCodes[i], "");
			}
			if (fixedValues.containsKey(DbConfig.dbScanQtyFn)) fixedValues.put(DbConfig.dbScanQtyFn, stateValues.get(DbConfig.smsKey));

			// Inputs are built before the detail rows, the first focus and the confirm listener,
			// which all need the created views.
			buildInputViews();
			buildDetailRows();

			focusNextEmpty("");

			confirmBtn.setOnClickListener(new SubmitClickListener(this));


			// The history list, its adapter and its header exist only when list codes are
			// configured.
			if (ParaDA.llxsSdCodes.length > 0) {
				tableAdapter = new TableAdapter(this, listRows, ParaDA.llxsSdCodes, ParaDA.llxsSdRows);
				lv.addHeaderView(headerView);
				lv.setAdapter(tableAdapter);
				Point sp = new Point();
				getWindowManager().getDefaultDisplay().getSize(sp);
				// Table width is the screen width less the horizontal margin on both sides.
				tableAdapter.setWidth(sp.x - resources.getDimensionPixelSize(
						R.dimen.activity_horizontal_margin) * 2);
				headerView.setBackgroundColor(getResources().getColor(R.color.list_header_bg));
				tableAdapter.addHeader(headerView);
			}
			lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
			blvHs.setOverScrollMode(View.OVER_SCROLL_NEVER);

			// resetForm runs last, once fixedValues and the fields are ready.
			resetForm();
		}

		// After a row was deleted the list may be short, so the row at position pageSize - 1 is
		// fetched and appended.
		if (listChanged && ParaDA.llxsSdCodes.length > 0) {
			listChanged = false;
			if (listRows.size() < ParaDA.pageSize) {
				Map r = new HashMap();
				DBScanDA.getLastMap(self, database, r, ParaDA.llxsSdCodes, ParaDA.pageSize - 1);
				if (r.size() > 0) listRows.add(r);
			}
		}

		// Picked values are checked here as well as in onActivityResult.
		checkPicked();
		// The counters are re-read on every start, so changes made on other screens show up.
		stateValues.put(DbConfig.jlsKey, DBScanDA.queryDoCount(database));
		stateValues.put(DbConfig.zsmsKey, DBScanDA.queryAltCount(database));
		stateValues.put(DbConfig.pxsKey, DBScanDA.queryThirdCount(database));
		scanQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.jlsKey)).toString());
		pxsTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.pxsKey)).toString());
		totalQtyTv.setText(new StringBuilder("").append(stateValues.get(DbConfig.zsmsKey)).toString());
		if (ParaDA.llxsSdCodes.length > 0) {
			// The list is reloaded from the database, then the last barcode's rows are moved back
			// to the top.
			DBScanDA.getLastMaps(self, database, listRows, ParaDA.llxsSdCodes, ParaDA.pageSize, "");
			tableAdapter.notifyDataSetChanged();
			// The list now holds what the database holds; a record screen's result that comes after
			// this start (API 29 and later) has nothing left to apply.
			selectedRow = -1;
			if (lastQuery != null && lastQuery.length() > 0) {
				refreshHistory(lastQuery);
			}
		}
		showFlowView();
	}
}
