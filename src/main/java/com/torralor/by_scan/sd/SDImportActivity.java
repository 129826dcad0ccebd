/*
 * Imports delimited files from the index directory into the index named by the xgsymcKey extra.
 * onStart loads the index's field layout through ParaDA.loadTabs, shows the field names joined by
 * commas, and lists the files returned by SpreadsheetImporter.listCsvFiles, each one unchecked.
 * Checkboxes set the separator (comma by default, tab, or the first character of a custom entry)
 * and the append and best-row options. The format and import buttons go to their own listeners. An
 * import shows a progress dialog and runs SDImportWorker on a new thread, and the fields at the
 * end of the class hold the import's file and progress state.
 */
package com.torralor.by_scan.sd;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;
import com.torralor.utils.InputUtils;
import com.torralor.utils.SpreadsheetImporter;
import com.torralor.utils.StoragePaths;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDImportActivity extends ScanBaseActivity implements Handler.Callback {

	/**
	 * The progress task is created from the activity here. handler stays null until onCreate
	 * builds it.
	 */
	public SDImportActivity() {
		super();
		handler = null;
		state = 0;
		task = new SDImportProgressUpdater(this);
	}

	// 显示进度并在后台线程中导入所选文件
	void startImport(Object[] selectedFiles) {
		// The progress dialog is shown before the worker thread starts. selectedFiles is passed to
		// SDImportWorker as it is.
		showProgress(getString(R.string.msg_sdimport_005));
		new Thread(new SDImportWorker(this, selectedFiles)).start();
	}

	// 进度信息后缀：操作耗时
	String progressSuffix() {
		// Four spaces followed by the base class's elapsed-time text, appended to a progress
		// message.
		return "    " + elapsedTime();
	}

	// 勾选“其他”分隔符时检查输入，并取其第一个字符作为分隔符
	final boolean checkSeparator() {
		// If the other box is unchecked, separator keeps the value last set by the listeners, ','
		// at first. If it is checked and the field is empty, the user is prompted, the keyboard
		// opens and false is returned so the caller can stop. Otherwise only the first character
		// is used, so "|;" gives '|'.
		if (otherCheck.isChecked()) {
			if (otherSeparatorEdit.getText().length() <= 0) {
				AlertUtils.showToastRes(self, R.string.msg_sdimport_004);
				otherSeparatorEdit.requestFocus();
				InputUtils.showKeyboard(otherSeparatorEdit);
				return false;
			}
			separator = otherSeparatorEdit.getText().charAt(0);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置自定义标题栏布局
		setContentView(R.layout.activity_sdimport);
		// 把自定义标题设置给这个Activity
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		sourceName = getIntent().getStringExtra(DbConfig.xgsymcKey);
		// indexName and sourceName start out as the same extra.
		indexName = sourceName;
		TextView cptv = (TextView) findViewById(R.id.title_an_tv);
		cptv.setText(IndexDataAccess.translateName(sourceName));

		handler = new Handler(this);
		tipView = (TextView) findViewById(R.id.sdimport_tip_tv);
		otherSeparatorEdit = (EditText) findViewById(R.id.sdimport_other_et);
		// The custom separator field starts disabled, to match the comma default set just below.
		otherSeparatorEdit.setEnabled(false);
		separator = ',';
		commaCheck = (CheckBox) findViewById(R.id.sdimport_comma_cb);
		tabCheck = (CheckBox) findViewById(R.id.sdimport_tab_cb);
		otherCheck = (CheckBox) findViewById(R.id.sdimport_other_cb);
		appendCheck = (CheckBox) findViewById(R.id.sdimport_append_cb);
		bestRowCheck = (CheckBox) findViewById(R.id.sdimport_bestrow_cb);

		formatButton = (Button) findViewById(R.id.sdimport_format_btn);
		importButton = (Button) findViewById(R.id.sdimport_import_btn);

		// The tip names the index directory and is shown only when the file list is empty.
		String msg = String.format(getString(R.string.sdimport_tip_tv), StoragePaths.getIndexDir());
		tipView.setText(msg);

		commaCheck.setOnCheckedChangeListener(new SDImportCommaListener(this));
		tabCheck.setOnCheckedChangeListener(new SDImportTabListener(this));
		otherCheck.setOnCheckedChangeListener(new SDImportCustomSeparatorListener(this));
		appendCheck.setOnCheckedChangeListener(new SDImportAppendListener(this));
		bestRowCheck.setOnCheckedChangeListener(new SDImportBestRowListener(this));

		files = new ArrayList();
		fileList = (ListView) findViewById(R.id.sdimport_filelist_lv);
		adapter = new BlnAdapter(self, files, R.layout.lv_item_sdimport, new String[] { fileNameKey, fileSelectedKey },
				new int[] { R.id.lvsdimport_name_tv, R.id.lvsdimport_xz_cb });
		fileList.setAdapter(adapter);

		adapter.setOnCheckedChangeListener2(R.id.lvsdimport_xz_cb, new SDImportFileSelectListener(this));

		formatButton.setOnClickListener(new SDImportSampleClickListener(this));
		importButton.setOnClickListener(new SDImportStartClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sdimport, menu);
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// While the progress dialog is showing, both lists are left alone. Otherwise they are
		// rebuilt on every start.
		if (progressShowing == false) {
			ParaDA.loadTabs(database, sourceName);

			StringBuilder sb = new StringBuilder();
			// Element 1 of each field row is joined, so rows named A and B give "A,B".
			for (String[] tr : ParaDA.sdCgRows) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(tr[1]);
			}

			TextView tv2 = (TextView) findViewById(R.id.sdimport_fields_tv);
			tv2.setText(sb.toString());
			sb.delete(0, sb.length());

			loadFileList();
		}
	}

	private void loadFileList() {
		files.clear();
		// The list is rebuilt from disk, so earlier selections are lost and every file starts
		// unchecked.
		for (String fileName : SpreadsheetImporter.listCsvFiles()) {
			Map map = new HashMap();
			map.put(fileNameKey, fileName);
			map.put(fileSelectedKey, false);
			files.add(map);
		}
		adapter.notifyDataSetChanged();
		if (files.size() > 0) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// No message is handled here. Returning false leaves each message to the Handler's own
		// handling.
		return false;
	}

	@SuppressWarnings("rawtypes")
	List<Map<String, Object>> files;
	BlnAdapter adapter;
	Button importButton;
	ListView fileList;
	long startTime;
	String sourceName, lastMsg;
	CheckBox commaCheck, tabCheck, otherCheck, bestRowCheck, appendCheck;
	char separator;
	TextView tipView;
	EditText otherSeparatorEdit;
	Button formatButton;
	/**
	 * These keys name the file name and the selected flag in each row map, and they match the
	 * adapter's bindings.
	 */
	final String fileNameKey = "filename";
	final String fileSelectedKey = "fileselected";
	int sampleCount = 0;
	long lastTime = 0;
	long timeout = 0;
	Handler handler;
	int state;
	Runnable task;
	// 当前文件的类型（0 未知 1 csv 2 xls 3 xlsx）、名称及导入进度
	int fileType;
	String filePath, indexName;
	long total, processed, prevTotal;
}
