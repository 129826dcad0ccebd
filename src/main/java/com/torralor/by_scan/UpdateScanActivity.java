/*
 * Scan activity that checks for updates after contacting the server: onResume loads parameters and
 * starts a server session that reports to handler. A message with what 8001 is parsed as service
 * status, and when the app is licensed and the service enabled a silent update check runs, with
 * results going to UpdateScanListener. Back opens the home screen instead of closing the activity.
 */
package com.torralor.by_scan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.torralor.scan.ParaDA;
import com.torralor.system.ServerSession;
import com.torralor.system.StatusRecord;
import com.torralor.update.LicenseUtil;
import com.torralor.update.UpdateChecker;
import com.torralor.update.UpdateListener;
import com.torralor.utils.AlertUtils;

/** update. **/
public class UpdateScanActivity extends ScanBaseActivity implements Handler.Callback {

	public Handler handler;
	// 更新状态
	private static boolean checkingUpdate = false;
	// 更新功能
	protected UpdateChecker updater;
	protected ProgressDialog progress;
	protected boolean autoUpdate = true;
	protected UpdateListener updateListener = new UpdateScanListener(this);
	// 服务状态
	protected StatusRecord updateInfo = null;

	/** 检查版本更新 **/
	public final synchronized void checkUpdate(boolean isButtonRefresh) {
		// A new checker is made on each call, and exceptions are swallowed, so a failed check
		// simply produces no result.
		try {
			checkingUpdate = isButtonRefresh;
			updater = new UpdateChecker(self, updateListener);
			updater.checkUpdate();
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean processed = true;
		// 服务状态消息
		if (msg.what == 8001) {
			// 解析服务状态
			updateInfo = ServerSession.parseResult(msg, self);
			boolean enabled = ((updateInfo != null) && (updateInfo.isEnabled()));
			// license 验证成功
			if (LicenseUtil.isLicensed(self) && enabled) {
				// 静默更新
				checkUpdate(false);
			}
		}
		return processed;
	}

	final void showNoUpdateMessage() {
		// 点击刷新按钮后
		if (checkingUpdate) {
			boolean isLicensed = LicenseUtil.isLicensed(self);
			AlertUtils.showPlainToast(self,
					self.getString(isLicensed ? R.string.message_text_noupdate1
							: R.string.message_text_noupdate2));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init
		handler = new Handler(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && msg.getRepeatCount() == 0) {
			// home.
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, msg);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// super.onResume has already run openDatabase, so the database is normally open here;
			// if it is not, the parameter load and server step are skipped.
			if ((database != null) && (database.isOpen())) {
				// 加载嵌入式参数
				ParaDA.loadParams(self, database);
				// 服务器交互(开始自动部分)
				ServerSession.startOnline(self, database, handler);
			}
		} catch (Exception ex) {
		}
	}
}
