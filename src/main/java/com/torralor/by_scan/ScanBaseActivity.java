/*
 * Base activity for the scanning screens: it opens the database on start and resume, offers a
 * draggable scan button and the volume keys to launch CaptureActivity, and pastes a successful
 * scan into the focused text field. A single shared progress dialog locks orientation and hides
 * the scan button while it shows; cancel, its negative button and dismissal restore them. The
 * flags capturing, pendingInput and progressShowing carry state across the capture round trip and
 * the lifecycle callbacks.
 */
package com.torralor.by_scan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.torralor.bar.CaptureActivity;
import com.torralor.bar.clipboard.ClipboardHelper;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.ParaDA;
import com.torralor.system.LangTool;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.DraggableScanButton;

import java.text.SimpleDateFormat;

/**
 * 扫描基础类
 */
public class ScanBaseActivity extends Activity {
	/**
	 * Alias for this, used as the Context in the helper calls below.
	 */
	public ScanBaseActivity self = this;
	// 数据访问
	DatabaseHelper dbHelper;
	public SQLiteDatabase database;
	protected boolean pendingFlag = false;
	/**
	 * When false, openDatabase does nothing and database stays as it is.
	 */
	protected boolean dbOpenEnabled = true;
	// 采集遮蔽按钮
	protected ImageButton flowView = null;
	/**
	 * True only when ParaDA.loadCameraScan allows key scanning; updateScanState sets it and
	 * onKeyDown checks it before launching a capture.
	 */
	protected boolean scanEnabled = false;
	// 采集标志
	protected boolean pendingInput = false;
	/**
	 * Set when a capture is launched and cleared in onActivityResult, so repeated key presses or
	 * button clicks start only one capture.
	 */
	protected boolean capturing = false;
	// 进度框
	public ProgressDialog progressDialog;
	/**
	 * Set by cancelProgress and reset to false each time showProgress opens the dialog.
	 */
	public boolean cancelled = false; // whether cancelled
	/**
	 * True while the progress dialog is up; onResume and onStop then leave the scan button alone
	 * and defer pasting the pending scan.
	 */
	protected boolean progressShowing = false;
	// 计时部分
	protected java.util.Date startTime;
	protected SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
	/**
	 * Left unspecified, so restoring it hands the orientation choice back to the system.
	 */
	protected int savedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	// 绑定标志
	protected boolean clickBound = false;

	/**
	 * Attaches the title click handler at most once; while the view is absent the flag stays
	 * false, so later onStart and onResume calls try again.
	 */
	private void bindTitleClick() {
		if (!clickBound) {
			View tlan = findViewById(R.id.title_lan_tv);
			if (tlan != null) {
				tlan.setOnClickListener(new TitleLanClickListener(
						this));
				clickBound = true;
			}
		}
	}

	/**
	 * Hides and detaches the draggable button; any failure, including a failed cast, is swallowed,
	 * and the finally block still clears the field so createFlowView can build a fresh one.
	 */
	private void releaseFlowView() {
		if (flowView != null) {
			try {
				flowView.setVisibility(View.INVISIBLE);
				((DraggableScanButton) flowView).detach();
			} catch (Exception ex) {
			} finally {
				flowView = null;
			}
		}
	}

	/**
	 * True only when the button and database exist, camera scanning is allowed and the button is
	 * not visible; any exception while reading the setting counts as false.
	 */
	private boolean isFlowViewAllowed() {
		try {
			return (flowView != null)
					&& (database != null)
					&& (ParaDA.loadCameraScan(database))
					&& (flowView.getVisibility() != View.VISIBLE);
		} catch (Exception ex) {
			return false;
		}
	}

	/** 特殊intent封装 */
	public final Intent newActivityIntent(String className) {
		// SINGLE_TOP reuses the target if it is already on top, and setClassName with this Context
		// resolves the class inside this app's package.
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setClassName(self, className);
		return i;
	}

	/** open db. */
	protected final void openDatabase() {
		// The helper is created once; later calls only reopen the database when it is null or
		// closed, and a failure is shown as a toast and leaves database unchanged.
		if (dbOpenEnabled) {
			try {
				if (dbHelper == null) {
					dbHelper = new DatabaseHelper(self);
					database = dbHelper.getReadableDatabase();
				}
				if ((database == null) || (!database.isOpen())) {
					database = dbHelper.getReadableDatabase();
				}
			} catch (Exception ex) {
				AlertUtils.showOkToast(self, "SafeOpenDB exception:"
						+ ex.getMessage());
			}
		}
	}

	/**
	 * 获取数据时的进度提示
	 * 
	 * @param info
	 *            提示信息
	 */
	public final void showProgress(CharSequence info) {
		// The dialog and its listeners are built once and reused; each call only resets message
		// and progress, so callers may call this repeatedly.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(self);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
			progressDialog.setTitle(R.string.txt_jdt);
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
			progressDialog
					.setOnDismissListener(new ProgressDismissListener(this));
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					getString(R.string.txt_qx), new ProgressNegativeListener(
							this));
		}
		progressDialog.setMessage(info);
		progressDialog.setProgress(0);
		progressDialog.setMax(100);
		progressDialog.show();
		// Cleared on every show so a cancel from an earlier run does not mark the new one
		// cancelled.
		cancelled = false;
		progressShowing = true;
		try {
			// Orientation is locked while progress shows so a rotation does not recreate the
			// activity mid-task; restoreOrientation undoes this.
			self.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		} catch (Exception ty) {
		}
		hideFlowView();
		// Start of the span that elapsedTime measures.
		startTime = new java.util.Date();
	}

	/** 创建扫描按钮. */
	protected final void createFlowView() {
		// Created only once; its click handler launches CaptureActivity.
		if (flowView == null) {
			flowView = new DraggableScanButton(self);
			flowView.setOnClickListener(new ScanButtonClickListener(this));
		}
	}

	/** 显示扫描按钮. */
	protected final void showFlowView() {
		if (flowView != null) {
			try {
				flowView.setVisibility(View.VISIBLE);
			} catch (Exception ty) {
				// ignored
			}
		}
	}

	/** 隐藏扫描按钮. */
	protected final void hideFlowView() {
		if (flowView != null) {
			try {
				flowView.setVisibility(View.INVISIBLE);
			} catch (Exception tz) {
			}
		}

	}

	/** 更新扫描状态. */
	protected final void updateScanState() {
		// With a button present, a disallowed setting also releases it; when allowed, the toast
		// appears if the button exists but is not visible.
		if (flowView != null) {
			if (!ParaDA.loadCameraScan(database)) { // 不允许按键扫描
				scanEnabled = false;
				releaseFlowView();
			}// 允许按键扫描
			else {
				scanEnabled = true;
				if (isFlowViewAllowed()) {
					AlertUtils.showToast(self, self.getResources().getString(
							R.string.message_text_flowviewforbidden));
				}
			}
		}
		else {
			if (!ParaDA.loadCameraScan(database)) {
				scanEnabled = false;
			} else {
				scanEnabled = true;
			}
		}
	}

	/** 加载待处理扫描数据. */
	protected final void fillPendingInput() {
		// The flag is consumed first so a result is pasted at most once, even if the paste fails.
		if (pendingInput) {
			pendingInput = false;
			try {
				View fv = getCurrentFocus();
				if (fv != null) {
					if (fv instanceof EditText) {
						// set data.
						((EditText) fv).setText(ClipboardHelper
								.getClipboardText(self));
						((EditText) fv).onEditorAction(((EditText) fv)
								.getImeOptions());
					}
				}
			} catch (Exception ty) {
			}
		}
	}

	/** 切换到自动横竖屏 */
	protected final void restoreOrientation() {
		try {
			self.setRequestedOrientation(savedOrientation);
		} catch (Exception ty) {
		}
	}

	/** 返回操作耗时 **/
	public final String elapsedTime() {
		// Measures from startTime, so showProgress must have run first; abs keeps a backwards
		// clock change positive, and only the minutes and seconds of the span are formatted.
		java.util.Date oendTime = new java.util.Date();
		// 耗费的时间用时长表示
		java.util.Date durationTime = new java.util.Date();
		long timeSpan = oendTime.getTime() - startTime.getTime();
		timeSpan = Math.abs(timeSpan);
		durationTime.setTime(timeSpan);
		return timeFormat.format(durationTime);
	}

	/** not thread safety.don't call this method in sub-thread. */
	public final void dismissProgress() {
		// Only a showing dialog is dismissed; its dismiss listener then restores the scan button,
		// orientation and progressShowing.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	/** 取消进度框. */
	protected final void cancelProgress() {
		// Does not dismiss the dialog itself; it marks the work cancelled, restores orientation
		// and the button at once, and zeroes the bar for the next showProgress.
		cancelled = true;
		progressShowing = false;
		restoreOrientation();
		showFlowView();
		// reset progress.
		if (progressDialog != null) {
			progressDialog.setProgress(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only capture results are handled; a success leaves pendingInput for onResume to paste,
		// and any result frees capturing for the next scan.
		case R.id.decode: // 返回数据标志
			if (resultCode == R.id.decode_succeeded) {
				pendingInput = true;
			}
			capturing = false;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载语言资源 reInitialize
		LangTool.loadLangRes(self);
	}

	@Override
	protected void onDestroy() {
		// Orientation is restored, then the database and its helper are closed with failures shown
		// as a toast, and finally the button is released.
		this.restoreOrientation();
		super.onDestroy();
		try {
			if ((database != null) && (database.isOpen()))
				database.close();
			if (dbHelper != null) {
				dbHelper.close();
			}
		} catch (Exception ex) {
			AlertUtils.showOkToast(self, "SafeReleaseDB exception:"
					+ ex.getMessage());
		}
		releaseFlowView();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Volume keys are always consumed here, so they never reach the default handling even when
		// scanning is off or a capture is running.
		boolean result = true;
		// 音量键启动扫描
		if (((key == KeyEvent.KEYCODE_VOLUME_DOWN) || (key == KeyEvent.KEYCODE_VOLUME_UP))
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if (scanEnabled && (!capturing)) {
				capturing = true;
				// jump
				Intent intent = newActivityIntent(CaptureActivity.class
						.getName());
				// R.id.decode is the request code matched in onActivityResult.
				startActivityForResult(intent, R.id.decode);
			}
		} else {
			result = super.onKeyDown(key, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 重新加载语言资源 reInitialize
		LangTool.loadLangRes(self);
		openDatabase();
		// While progress shows, the button stays hidden and the pending scan waits for a later
		// resume.
		if (!progressShowing) {
			showFlowView();
			// Since Android 10 a result arrives after onStart, where the screens paste it.
			fillPendingInput();
		}
		bindTitleClick();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 加载语言资源 reInitialize
		LangTool.loadLangRes(self);
		openDatabase();
		bindTitleClick();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// With progress showing, showProgress has already hidden the button.
		if (!progressShowing) {
			hideFlowView();
		}
	}

}
