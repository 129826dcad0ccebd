/*
 * Drives a scan screen whose records are kept through ScanDao under ParaDA.smJdsmVal and shown
 * newest first. saveBarcode validates the barcode, consumes a license unit, checks the quantity
 * and saves the record. It then reads the record back through getLastMap and places it at the top
 * of items, which backs the SimpleAdapter. onStart reloads the list once per pendingFlag and does
 * nothing while progress is showing. Export and upload record the row count in total, show
 * progress and start a worker thread. Handler messages 3 and 4 raise the clear and delete confirm
 * dialogs.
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

public class JDSMActivity extends ScanBaseActivity implements Handler.Callback {
	/**
	 * handleMessage ignores codes 1 and 2 and opens a confirm dialog for 3 and 4.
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
	 * Holds the maps the adapter displays, with the newest at index 0. The header view makes each
	 * ListView position one more than its index in this list.
	 */
	List items;
	int total;
	protected int selectedRow, doneCount;
	/**
	 * Holds the quantity from the last save attempt, initially 1, which setEditMode(false) puts
	 * back into qtyInput.
	 */
	int quantity = 1;
	CheckBox noQtyCheckBox;
	View headerView;
	Runnable exportTask = new JdsmExportProgressUpdater(this);
	Runnable uploadTask = new JdsmUploadProgressUpdater(this);

	// Validates barcode and quantity, stores the record and prepends it to the list.
	static boolean saveBarcode(final JDSMActivity activity) {
		final String bar = activity.barInput.getText().toString();
		final String qty = activity.qtyInput.getText().toString();
		boolean saved;
		if (bar != null && !bar.isEmpty()) {
			// The license unit is consumed before the quantity is validated. When it fails, false
			// is returned with no toast from this method.
			if (!LicenseGuard.consumeUnit(activity.self, activity.database, ParaDA.smJdsmVal)) {
				saved = false;
			} else if (qty != null && !qty.isEmpty()) {
				// quantity is updated here whether or not the save below succeeds.
				activity.quantity = NumberUtil.parseIntOr(qty, 0);
				final int count = activity.quantity;
				final String error = ScanDao.saveRecord(activity.self, activity.database,
						ScanDao.createRecord(ParaDA.smJdsmVal, bar, count));
				final boolean inserted;
				if (!AlertUtils.isEmpty(error)) {
					// Errors that ParaDA.isErrTryCq accepts are not toasted again. In both
					// cases the barcode is selected for the next scan.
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
					// The new row is shown only when getLastMap returns an empty message.
					// Otherwise the list is unchanged and the barcode is not cleared, but the
					// method still returns true.
					if (AlertUtils.isEmpty(ScanDao.getLastMap(activity.self, activity.database, map, ParaDA.smJdsmVal))) {
						// The number is one past the current row count, so with 5 rows the new top
						// row is numbered 6. It is stored as an Integer here, while onStart stores
						// Strings, and SimpleAdapter shows both as text.
						map.put("no", activity.items.size() + 1);
						final String s = (String) map.get(DbConfig.smSdtFn);
						// Drops everything up to and including the first space. If there is no
						// space, indexOf returns -1 and the full string is kept.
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
				AlertUtils.showToastRes((Context) activity.self, R.string.msg_jdsm_015);
				activity.qtyInput.requestFocus();
				saved = false;
			}
		} else {
			AlertUtils.showToastRes((Context) activity.self, R.string.msg_jdsm_014);
			activity.barInput.requestFocus();
			saved = false;
		}
		return saved;
	}

	/**
	 * With true, the barcode moves on with IME_ACTION_NEXT and the quantity finishes with
	 * IME_ACTION_DONE. With false these swap, the last quantity is restored and the barcode
	 * gets focus.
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
		// All paths return false, so the Handler created in onCreate also gets the message, and
		// its default handling does nothing.
		if (message.what == this.msgUploadDone) {
			return false;
		}
		if (message.what == this.msgExportDone) {
			return false;
		}
		if (message.what == this.msgConfirmClear) {
			AlertUtils.showConfirmDialog(this, this.getString(R.string.msg_jdsm_008),
					this.getString(R.string.msg_jdsm_009), new JdsmClearDialogListener(this));
		} else if (message.what == this.msgConfirmDelete) {
			AlertUtils.showConfirmDialog(this, this.getString(R.string.msg_jdsm_011),
					this.getString(R.string.msg_jdsm_012), new JdsmDeleteDialogListener(this));
		}
		return false;
	}

	final void startExport() {
		// total captures the row count when export begins. An empty list only shows a toast and no
		// thread is started.
		this.total = this.items.size();
		if (this.total <= 0) {
			AlertUtils.showToastRes(this.self, R.string.txt_myjl);
		} else {
			this.showProgress(this.getString(R.string.msg_jdsm_001));
			new Thread(new JdsmExportTask(this)).start();
		}
	}

	final void startUpload() {
		// When there are no rows, the same toast is shown as in startExport.
		this.total = this.items.size();
		if (this.total <= 0) {
			AlertUtils.showToastRes(this.self, R.string.txt_myjl);
		} else {
			this.showProgress(String.format(this.getString(R.string.msg_jdsm_003),
					this.getString(R.string.txt_jdsm)));
			// The flow view is hidden before the upload thread starts, a step startExport does not
			// take.
			this.hideFlowView();
			new Thread(new JdsmUploadTask(this)).start();
		}
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// The custom title must be requested before setContentView, and the title
		// layout must be set after.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_jdsm);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) this.findViewById(R.id.title_an_tv)).setText(this.getTitle());
		this.saveButton = (Button) this.findViewById(R.id.jdsm_save_btn);
		this.clearButton = (Button) this.findViewById(R.id.jdsm_clear_btn);
		this.exportButton = (Button) this.findViewById(R.id.jdsm_export_btn);
		this.uploadButton = (Button) this.findViewById(R.id.jdsm_upload_btn);
		this.allCountText = (TextView) this.findViewById(R.id.jdsm_allcount_tv);
		this.barInput = (EditText) this.findViewById(R.id.jdsm_bar_et);
		this.qtyInput = (EditText) this.findViewById(R.id.jdsm_qty_et);
		this.listView = (ListView) this.findViewById(R.id.jdsm_lv);
		this.noQtyCheckBox = (CheckBox) this.findViewById(R.id.jdsm_niqty_cb);
		this.qtyInput.setText(String.valueOf(this.quantity));
		this.headerView = this.getLayoutInflater().inflate(R.layout.lv_header_jdsm, null);
		// The header is added before setAdapter, as older Android versions require.
		this.listView.addHeaderView(this.headerView);
		this.items = new ArrayList();
		// The adapter is bound to the same items list, so edits show after notifyDataSetChanged.
		// Keys map to view ids by matching array position.
		this.adapter = new SimpleAdapter(this, this.items, R.layout.lv_item_jdsm, new String[] { "no",
				DbConfig.smBarFn, DbConfig.smQtyFn, DbConfig.smSdtFn }, new int[] { R.id.lij_no_tv, R.id.lij_bar_tv,
						R.id.lij_qty_tv, R.id.lij_time_tv });
		this.listView.setAdapter(this.adapter);
		// The handler is built on the UI thread, so handleMessage runs there.
		this.uiHandler = new Handler(this);
		this.saveButton.setOnClickListener(new JdsmSaveClickListener(this));
		this.clearButton.setOnClickListener(new JdsmClearClickListener(this));
		this.exportButton.setOnClickListener(new JdsmExportClickListener(this));
		this.uploadButton.setOnClickListener(new JdsmUploadClickListener(this));
		this.noQtyCheckBox.setOnCheckedChangeListener(new JdsmCheckedChangeListener(this));
		this.listView.setOnItemLongClickListener(new JdsmItemLongClickListener(this));
		this.barInput.setOnEditorActionListener(new JdsmBarEditorActionListener(this));
		this.barInput.setOnKeyListener(new JdsmBarKeyListener(this));
		this.qtyInput.setOnEditorActionListener(new JdsmQtyEditorActionListener(this));
		this.qtyInput.setOnKeyListener(new JdsmQtyKeyListener(this));
		this.createFlowView();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.jdsm, menu);
		// With false returned, the inflated menu is not shown.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A showing progress dialog skips both the reload and fillPendingInput.
		if (this.progressShowing) {
			return;
		}
		// The reload happens only while pendingFlag is false and sets it, so later starts skip it
		// unless the flag is reset.
		if (!this.pendingFlag) {
			this.pendingFlag = true;
			LicenseGuard.refreshState(this.database, ParaDA.smJdsmVal);
			this.updateScanState();
			this.items.clear();
			final List list = new ArrayList();
			// Rows get numbers in query order but each goes to index 0. Query order X, Y, Z
			// therefore appears as Z(3), Y(2), X(1).
			ScanDao.queryRecordMaps(this.database, list, ParaDA.smJdsmVal);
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
			// Changing the checked state here fires the listener attached in onCreate.
			this.noQtyCheckBox.setChecked(ForceQtyConfig.jdsmForceQtyEnabled);
		}
		this.fillPendingInput();
	}
}
