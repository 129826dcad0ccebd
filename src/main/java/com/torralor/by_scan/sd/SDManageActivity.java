/*
 * Management screen for one index, named by the indexKey extra. It shows the index name and record
 * count, refreshed in onStart while pendingFlag is false, and sends each button to its own
 * listener: clear, import, download and browse on the screen, and rename, upload, field definition
 * and bar setting in a popup opened from the title-bar text. Download and upload show a progress
 * dialog and run SDDownloadTask or ExportRunnable on a new thread. Messages to the handler come
 * here, and message 1 opens the clear-data confirmation.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.utils.AlertUtils;

public class SDManageActivity extends ScanBaseActivity implements Handler.Callback {

	/**
	 * Both runnables are built from the activity at construction. handler is not created until
	 * onCreate.
	 */
	public SDManageActivity() {
		super();
		task = new ManageProgressRunnable(this);
		task2 = new SDProgressMessageTask(this);
	}

	// 显示进度并在后台线程中执行
	void startDownload() {
		// The progress dialog is shown before the download thread starts.
		showProgress(getString(R.string.msg_sdmanage_005));
		new Thread(new SDDownloadTask(this)).start();
	}

	final void uploadDefinition() {
		// The progress text is msg_sdmanage_001 formatted with msg_sdmanage_002 as its argument.
		showProgress(String.format(getString(R.string.msg_sdmanage_001),
				getString(R.string.msg_sdmanage_002)));
		Thread thread = new Thread(new ExportRunnable(this));
		thread.start();
	}

	Button fieldDefineButton, modifyNameButton, clearButton, barSetButton, downloadButton, lljlButton, uploadButton,
			importButton;
	TextView sdNameView, recordCountView;
	TextView titleView;
	PopupWindow popupWindow;
	String sdName;
	int sdRecordCount;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 clears pendingFlag whatever the result, so the next onStart counts the
		// rows again. Request code 2 with RESULT_OK only rewrites the title from sdName.
		if (requestCode == 3) {
			pendingFlag = false;
		}
		if (resultCode == RESULT_OK && requestCode == 2) {
			TextView tv2 = (TextView) findViewById(R.id.title_an_tv);
			tv2.setText(IndexDataAccess.translateName(sdName));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 设置自定义标题栏布局
		setContentView(R.layout.activity_sdmanage);
		// 把自定义标题设置给这个Activity
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		sdName = getIntent().getStringExtra(DbConfig.indexKey);
		clearButton = (Button) findViewById(R.id.sdmanager_clearjl_btn);
		importButton = (Button) findViewById(R.id.sdmanager_import_btn);// 导入
		downloadButton = (Button) findViewById(R.id.sdmanager_download_btn);
		lljlButton = (Button) findViewById(R.id.sdmanager_lljl_btn);
		sdNameView = (TextView) findViewById(R.id.sdmanager_sdname_tv);
		recordCountView = (TextView) findViewById(R.id.sdmanager_sdjls_tv);
		titleView = (TextView) findViewById(R.id.title_ran_tv);
		titleView.setText(R.string.sdmanager_define_tv);

		LayoutInflater inflater = LayoutInflater.from(this);

		final View popupView = inflater.inflate(R.layout.popupid, null);
		// The popup wraps its content. The background drawable and outside-touch setting let a
		// touch outside close it.
		popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		modifyNameButton = (Button) popupView.findViewById(R.id.sdmanager_modifyname_btn);
		uploadButton = (Button) popupView.findViewById(R.id.sdmanager_upload_btn);
		fieldDefineButton = (Button) popupView.findViewById(R.id.sdmanager_fielddefine_btn);
		barSetButton = (Button) popupView.findViewById(R.id.sdmanager_barset_btn);

		titleView.setOnClickListener(new SDMenuToggleListener(this));

		// Defaults to 1 when the caller sends no indexSeq extra.
		indexSeq = getIntent().getIntExtra("indexSeq", 1);

		handler = new Handler(this);
		clearButton.setOnClickListener(new SDClearClickListener(this));
		fieldDefineButton.setOnClickListener(new SDDefineOpenListener(this));
		modifyNameButton.setOnClickListener(new SDMNOpenListener(this));
		importButton.setOnClickListener(new SDImportOpenListener(this));
		downloadButton.setOnClickListener(new SDDownloadClickListener(this));
		uploadButton.setOnClickListener(new SDUploadClickListener(this));
		barSetButton.setOnClickListener(new BarsetOpenListener(this));
		lljlButton.setOnClickListener(new SDLLJLOpenListener(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (pendingFlag == false) {
			pendingFlag = true;

			// The count and title are read only while pendingFlag is false, and returning with
			// request code 3 clears that flag.
			sdRecordCount = IndexDataAccess.countRows(database, sdName);

			TextView tv2 = (TextView) findViewById(R.id.title_an_tv);
			tv2.setText(IndexDataAccess.translateName(sdName));
			recordCountView.setText(String.valueOf(sdRecordCount));
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 1 does anything: it asks for confirmation before clearing the index's data.
		// Returning false lets the Handler go on with its own handling.
		if (msg.what == 1) {
			AlertUtils.showConfirmDialog(this, getString(R.string.msg_sdmanage_011),
					String.format(getString(R.string.msg_sdmanage_012), IndexDataAccess.translateName(sdName)),
					new SDClearDataListener(this));
		}
		return false;
	}

	Handler handler;
	Runnable task;
	Runnable task2;
	/**
	 * Counters start at 0 and are kept on the activity, which the progress tasks receive.
	 */
	int totalCount = 0;
	int doneCount = 0;
	int indexSeq = 0;
	// 上传索引定义时发送的文件名，初始为空串
	String globalFile = "";

	final int modeFlag = 1;
}
