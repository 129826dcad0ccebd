/*
 * Screen for one scan batch. It shows the business and batch titles, wires five buttons to their
 * listeners, and runs uploads on a worker thread. A Handler built on this activity routes messages
 * to handleMessage, which asks for delete confirmation when the code is msgConfirmDelete.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;

/**
 * Screen for one scan batch. onCreate copies the batch name and business name from the intent into
 * ParaDA, and startUpload, handleMessage and onStart read them back from there.
 */
public class SMXzczActivity extends ScanBaseActivity implements Handler.Callback {
	Button jxsmButton;
	Button dbsmButton;
	Button llhwfButton;
	Button uploadButton;
	Button deleteButton;
	/**
	 * Number of local records for the batch. startUpload sets it before the upload thread starts.
	 */
	int uploadCount;
	/**
	 * Created in onCreate with this activity as its callback, so messages sent to it reach
	 * handleMessage on the main thread.
	 */
	Handler handler;
	protected int doneCount;
	/**
	 * The only message code handleMessage acts on; messageCodeTwo has no branch there.
	 */
	final int msgConfirmDelete = 1;
	final int messageCodeTwo = 2;
	Runnable refreshRunnable = new SXzczProgressTask(this);
	

	/**
	 * 收到消息1时弹出确认对话框
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == msgConfirmDelete) {
			AlertUtils.showConfirmDialog(this,
					String.format(getString(R.string.msg_smxzcz_001)),
					String.format(getString(R.string.msg_smxzcz_002),ScanDA.replaceKeys(ParaDA.defaultPrefix)),
					new ClearSelectionDialogListener(this));
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing in
		// the base Handler class.
		return false;
	}

	/**
	 * 上传扫描信息
	 */
	final void startUpload() {
		// The batch uploaded is whatever onCreate last stored in the shared ParaDA.defaultPrefix.
		String smmc = ParaDA.defaultPrefix;
		//查询本地记录数，没有记录时给出提示
		uploadCount = ScanDA.countByKey(database, smmc);
		// A count of zero or less only shows a toast; no progress dialog or thread is started.
		if (uploadCount <= 0) {
			AlertUtils.showToastRes(self, R.string.txt_myjl);
		} else {
			this.showProgress(String.format(getString(R.string.msg_smxzcz_004),
					ScanDA.replaceKeys(smmc)));
			// The upload runs off the main thread, and SmxzczUploadRunnable gets this activity and
			// the batch name.
			new Thread(new SmxzczUploadRunnable(this,smmc)).start();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, and setFeatureInt after it;
		// Android throws if a feature is requested once content is set.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.activity_smxzcz);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		Intent intent = this.getIntent();
		// These lines overwrite shared static state that other code reads. A missing extra stores
		// null.
		ParaDA.defaultPrefix = intent.getStringExtra(DbConfig.smdmcKey);
		ParaDA.outputName = intent.getStringExtra(DbConfig.ywmcKey);
		
		TextView tv = (TextView) this.findViewById(R.id.title_an_tv);
		//设置业务明文为标题
		tv.setText(ScanDA.lookupKey(ParaDA.outputName));
		tv = (TextView) this.findViewById(R.id.title_lan_tv);
		//设置扫描信息第二部分
		tv.setText(CategoryDao.afterSeparator(ParaDA.defaultPrefix));
		jxsmButton = (Button) this.findViewById(R.id.smxzcz_jxsm_btn);
		dbsmButton = (Button) this.findViewById(R.id.smxzcz_dbsm_btn);
		llhwfButton = (Button) this.findViewById(R.id.smxzcz_llhwf_btn);
		uploadButton = (Button) this.findViewById(R.id.smxzcz_upload_btn);
		deleteButton = (Button) this.findViewById(R.id.smxzcz_del_btn);
		// The handler must exist before any listener below can post to it.
		handler = new Handler(this);

		jxsmButton.setOnClickListener(new OpenScanListener(this));
		dbsmButton.setOnClickListener(new OpenDbsmListener(this));
		llhwfButton.setOnClickListener(new OpenLlhwfListener(this));
		//删除按钮点击监听
		deleteButton.setOnClickListener(new XzczDeleteClickListener(this));
		//上传按钮点击监听
		uploadButton.setOnClickListener(new XzczUploadClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.smxzcz, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	/**
	 * 设置业务明细
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// pendingFlag is set here and never cleared in this class. So the right-hand title loads
		// only on the first onStart, not each time the screen returns to view.
		if(!pendingFlag){
			pendingFlag = true;
			TextView tv = (TextView) this.findViewById(R.id.title_ran_tv);
			// The title shows the translated name that MetaDao finds for the current output name.
			tv.setText(IndexDataAccess
					.translateName(MetaDao.getSy(database,
							ParaDA.outputName)));
		}
	}
}
