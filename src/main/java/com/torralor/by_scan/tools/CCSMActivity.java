/*
 * Runs a scan screen whose records are stored through ScanDao under ParaDA.smCcsmVal and listed
 * newest first. saveBarcode checks the barcode, the license unit and the quantity, then saves the
 * record. It reads the record back with getLastMap and puts it at the top of items, which the
 * SimpleAdapter shows. onStart reloads items from the database once per pendingFlag and skips all
 * work while a progress dialog is showing. Export and upload copy the row count into total, show
 * progress and run their work on a new thread. Handler messages 3 and 4 open the clear and delete
 * confirm dialogs.
 */
package com.torralor.by_scan.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ForceQtyConfig;
import com.torralor.scan.NumberUtil;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.system.LicenseGuard;
import com.torralor.utils.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CCSMActivity extends ScanBaseActivity implements Handler.Callback {
	/**
	 * Codes 1 and 2 reach handleMessage but do nothing there, while 3 and 4 open confirm dialogs.
	 */
	final int msgUploadDone = 1;
	final int msgExportDone = 2;
	final int msgConfirmClear = 3;
	final int msgConfirmDelete = 4;
	protected Handler uiHandler;
	Button saveButton, clearButton, exportButton, uploadButton;
	EditText barInput, qtyInput;
	TextView allCountText;
	ListView listView;
	SimpleAdapter adapter;
	/**
	 * Holds the row maps shared with the adapter, and index 0 is the newest record. Because of the
	 * header view, ListView positions are one higher than the indexes here.
	 */
	List items;
	int total;
	protected int selectedRow, doneCount;
	/**
	 * Holds the last parsed quantity, starting at 1, and setEditMode(false) writes it back into
	 * qtyInput.
	 */
	int quantity = 1;
	CheckBox noQtyCheckBox;
	View headerView;
	Runnable exportTask = new CcsmExportProgressUpdater(this);
	Runnable uploadTask = new CcsmUploadProgressUpdater(this);

	// Validates barcode and quantity, stores the record and prepends it to the list.
	static boolean saveBarcode(final CCSMActivity activity) {
		final String bar = activity.barInput.getText().toString();
		final String qty = activity.qtyInput.getText().toString();
		boolean saved;
		if (bar != null && !bar.isEmpty()) {
			// consumeUnit runs before the quantity is checked, and a false result returns without
			// any toast from this method.
			if (!LicenseGuard.consumeUnit(activity.self, activity.database, ParaDA.smCcsmVal)) {
				saved = false;
			} else if (qty != null && !qty.isEmpty()) {
				// The parsed value stays in quantity even if the save below fails.
				activity.quantity = NumberUtil.parseIntOr(qty, 0);
				final int count = activity.quantity;
				final String error = ScanDao.saveRecord(activity.self, activity.database,
						ScanDao.createRecord(ParaDA.smCcsmVal, bar, count));
				final boolean inserted;
				if (!AlertUtils.isEmpty(error)) {
					// Errors accepted by ParaDA.isErrTryCq are not toasted. Either way the
					// barcode is selected, so the next scan replaces it.
					if (!ParaDA.isErrTryCq(error)) {
						AlertUtils.showToast(activity, error);
					}
					inserted = false;
				} else {
					inserted = true;
				}
				if (!inserted) {
					activity.barInput.requestFocus();
					activity.barInput.selectAll();
					saved = false;
				} else {
					final Map map = new HashMap();
					// The filled map is added only when getLastMap returns an empty message.
					// Otherwise the list and the barcode text are left as they are, yet true is
					// still returned.
					if (AlertUtils.isEmpty(ScanDao.getLastMap(activity.self, activity.database, map, ParaDA.smCcsmVal))) {
						// Numbering continues from the row count: with 3 rows shown, the new row
						// gets 4 and goes to the top. Here the number is an Integer, while onStart
						// stores Strings, and both display as text.
						map.put("no", activity.items.size() + 1);
						final String s = (String) map.get(DbConfig.smSdtFn);
						// Keeps the text after the first space. With no space, indexOf gives -1
						// and the whole string stays.
						map.put(DbConfig.smSdtFn, s.substring(s.indexOf(" ") + 1));
						activity.items.add(0, map);
						activity.allCountText.setText(String.valueOf(activity.items.size()));
						activity.adapter.notifyDataSetChanged();
						activity.barInput.setText("");
					}
					activity.barInput.requestFocus();
					activity.barInput.selectAll();
					saved = true;
				}
			} else {
				AlertUtils.showToastRes((Context) activity.self, R.string.msg_ccsm_015);
				activity.qtyInput.requestFocus();
				saved = false;
			}
		} else {
			AlertUtils.showToastRes((Context) activity.self, R.string.msg_ccsm_014);
			activity.barInput.requestFocus();
			saved = false;
		}
		return saved;
	}

	/**
	 * With true, Enter on the barcode moves next and the quantity finishes. With false
	 * these swap, the last quantity is restored and the barcode is refocused.
	 */
	final void setEditMode(final boolean b) {
		if (b) {
			this.barInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			this.qtyInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			this.qtyInput.setEnabled(true);
		} else {
			this.barInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			this.qtyInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			this.qtyInput.setText(String.valueOf(this.quantity));
			this.qtyInput.setEnabled(true);
			this.barInput.requestFocus();
			this.barInput.selectAll();
		}
	}

	@Override
	public boolean handleMessage(final Message message) {
		// Every branch returns false, so the plain Handler built in onCreate also receives the
		// message and does nothing with it.
		if (message.what == this.msgUploadDone) {
			return false;
		}
		if (message.what == this.msgExportDone) {
			return false;
		}
		if (message.what == this.msgConfirmClear) {
			AlertUtils.showConfirmDialog(this, this.getString(R.string.msg_ccsm_008),
					this.getString(R.string.msg_ccsm_009), new CcsmClearDataListener(this));
		} else if (message.what == this.msgConfirmDelete) {
			AlertUtils.showConfirmDialog(this, this.getString(R.string.msg_ccsm_011),
					this.getString(R.string.msg_ccsm_012), new CcsmDeleteRowListener(this));
		}
		return false;
	}

	final void startExport() {
		// total holds the row count at the moment the export starts. With no rows, a toast is
		// shown and no thread starts.
		this.total = this.items.size();
		if (this.total <= 0) {
			AlertUtils.showToastRes(this.self, R.string.txt_myjl);
		} else {
			this.showProgress(this.getString(R.string.msg_ccsm_001));
			new Thread(new CcsmExportRunnable(this)).start();
		}
	}

	final void startUpload() {
		// This uses the same empty check as startExport, and the progress text is msg_ccsm_003
		// formatted with txt_ccsm.
		this.total = this.items.size();
		if (this.total <= 0) {
			AlertUtils.showToastRes(this.self, R.string.txt_myjl);
		} else {
			this.showProgress(String.format(this.getString(R.string.msg_ccsm_003),
					this.getString(R.string.txt_ccsm)));
			new Thread(new CcsmUploadRunnable(this)).start();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// The custom title is requested before setContentView, and the title layout
		// is set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_ccsm);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) this.findViewById(R.id.title_an_tv)).setText(this.getTitle());
		this.saveButton = (Button) this.findViewById(R.id.ccsm_save_btn);
		this.clearButton = (Button) this.findViewById(R.id.ccsm_clear_btn);
		this.exportButton = (Button) this.findViewById(R.id.ccsm_export_btn);
		this.uploadButton = (Button) this.findViewById(R.id.ccsm_upload_btn);
		this.allCountText = (TextView) this.findViewById(R.id.ccsm_allcount_tv);
		this.barInput = (EditText) this.findViewById(R.id.ccsm_bar_et);
		this.qtyInput = (EditText) this.findViewById(R.id.ccsm_qty_et);
		this.listView = (ListView) this.findViewById(R.id.ccsm_lv);
		this.noQtyCheckBox = (CheckBox) this.findViewById(R.id.ccsm_niqty_cb);
		this.qtyInput.setText(String.valueOf(this.quantity));
		this.headerView = this.getLayoutInflater().inflate(R.layout.lv_header_ccsm, null);
		// addHeaderView comes before setAdapter, which older Android versions require.
		this.listView.addHeaderView(this.headerView);
		this.items = new ArrayList();
		// The adapter reads the same items list, so changes to it appear after
		// notifyDataSetChanged. Each key fills the view id at the same array position.
		this.adapter = new SimpleAdapter(this, this.items, R.layout.lv_item_ccsm, new String[] { "no",
				DbConfig.smBarFn, DbConfig.smQtyFn, DbConfig.smSdtFn }, new int[] { R.id.lic_no_tv, R.id.lic_bar_tv,
						R.id.lic_qty_tv, R.id.lic_time_tv });
		this.listView.setAdapter(this.adapter);
		// The handler is created on the UI thread, so its messages are handled there.
		this.uiHandler = new Handler(this);
		this.saveButton.setOnClickListener(new CcsmSaveClickListener(this));
		this.clearButton.setOnClickListener(new CcsmClearClickListener(this));
		this.exportButton.setOnClickListener(new CcsmExportClickListener(this));
		this.uploadButton.setOnClickListener(new CcsmUploadClickListener(this));
		this.noQtyCheckBox.setOnCheckedChangeListener(new CcsmCheckedChangeListener(this));
		this.listView.setOnItemLongClickListener(new CcsmItemLongClickListener(this));
		this.barInput.setOnEditorActionListener(new CcsmBarEditorActionListener(this));
		this.barInput.setOnKeyListener(new CcsmBarKeyListener(this));
		this.qtyInput.setOnEditorActionListener(new CcsmQtyEditorActionListener(this));
		this.qtyInput.setOnKeyListener(new CcsmQtyKeyListener(this));
		this.createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.ccsm, menu);
		// Returning false means the inflated menu is not displayed.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While a progress dialog is up, both the reload and fillPendingInput are skipped.
		if (this.progressShowing) {
			return;
		}
		// The reload runs only while pendingFlag is false and then sets it, so later starts skip
		// it unless the flag is cleared.
		if (!this.pendingFlag) {
			this.pendingFlag = true;
			LicenseGuard.refreshState(this.database, ParaDA.smCcsmVal);
			this.updateScanState();
			this.items.clear();
			final List list = new ArrayList();
			// Rows are numbered in query order and each is inserted at index 0. So query order A,
			// B, C shows on screen as C(3), B(2), A(1).
			ScanDao.queryRecordMaps(this.database, list, ParaDA.smCcsmVal);
			int n = 1;
			for (final Map map : (List<Map>) list) {
				map.put("no", String.valueOf(n));
				final String s = (String) map.get(DbConfig.smSdtFn);
				map.put(DbConfig.smSdtFn, s.substring(s.indexOf(" ") + 1));
				this.items.add(0, map);
				++n;
			}
			this.adapter.notifyDataSetChanged();
			this.allCountText.setText(String.valueOf(this.items.size()));
			ForceQtyConfig.loadForceQty(this.database);
			// setChecked calls the checkbox listener set in onCreate when the state changes.
			this.noQtyCheckBox.setChecked(ForceQtyConfig.ccsmForceQtyEnabled);
		}
		this.fillPendingInput();
	}
}
