/*
 * Settings hub in which each of eight buttons gets its own click listener, and openSettingPage
 * turns a button id into the screen to launch. Server replies arrive as message 8001 in
 * handleMessage, where two flags decide the outcome: exitPending ends the app, and checkPending
 * runs an update check if the license is enabled. Other messages go to the parent. The license
 * button is relabelled in both onStart and onResume whenever LicenseGuard reports the license
 * disabled.
 */
package com.torralor.by_scan.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.torralor.by_scan.R;
import com.torralor.by_scan.UpdateScanActivity;
import com.torralor.by_scan.shop.ShopBYActivity;
import com.torralor.system.LicenseGuard;
import com.torralor.system.ServerSession;
import com.torralor.system.StatusRecord;

import java.util.Date;

public class GYActivity extends UpdateScanActivity implements Handler.Callback {
	Button helpButton;
	Button guideButton;
	Button shopButton;
	Button historyButton;
	Button hqsqButton;
	Button tcButton;
	Button updateButton;
	Button faqButton;

	/**
	 * When set, the next 8001 message shuts the app down; onResume clears it.
	 */
	boolean exitPending;
	/**
	 * When set, the next 8001 message is read as a license status.
	 */
	boolean checkPending;
	protected boolean initialized;
	Date lastTime;

	public GYActivity() {
		exitPending = false;
		checkPending = false;
		initialized = false;
		lastTime = null;
	}

	/**
	 * Each step has its own try, so the process exit is still reached if finishing throws.
	 */
	final void releaseFlowView() {
		try {
			self.finish();
		} catch (Exception e) {
		}
		try {
			System.exit(0);
		} catch (Exception e) {
		}
	}

	@SuppressLint("NewApi")
	public final void openSettingPage(int btnId) {
		String strClassName = null;
		Intent intent = new Intent();
		// Single top reuses the target screen when it is already at the top of the stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		switch (btnId) {
		case R.id.sz_hqsq_btn:
			strClassName = HqsqActivity.class.getName();
			break;
		case R.id.sz_sjls_btn:
			strClassName = SjlsActivity.class.getName();
			break;
		case R.id.sz_faq_btn:
			strClassName = CjwtActivity.class.getName();
			break;
		case R.id.sz_zb_btn:
			strClassName = ShopBYActivity.class.getName();
			break;
		case R.id.sz_gy_btn:
			strClassName = SzGyActivity.class.getName();
			break;
		}
		// Ids outside the switch, such as the exit or update buttons, leave the name null, and
		// nothing starts.
		if (strClassName == null || strClassName.isEmpty()) {
			return;
		}
		intent.setClassName(self, strClassName);
		startActivity(intent);
	}

	/**
	 * Runs when no server request could be started: the update check is made directly.
	 */
	final void finishUpdateCheck() {
		checkUpdate(true);
	}

	public boolean handleMessage(Message msg) {
		boolean handled = true;
		if (msg.what == 8001) {
			// Exit wins when both flags are set; an 8001 message with neither flag falls through
			// to the parent handler.
			if (exitPending) {
				exitPending = false;
				releaseFlowView();
				return handled;
			} else if (checkPending) {
				checkPending = false;
				StatusRecord server = ServerSession.parseResult(msg, self);
				// A reply that cannot be parsed counts as unlicensed, so no update check runs, but
				// the message is still consumed.
				boolean licensed = server != null && server.isEnabled();
				if (licensed) {
					checkUpdate(true);
				}
				return handled;
			}
		}
		handled = super.handleMessage(msg);
		return handled;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		// The flag is reset before the parent's onCreate runs.
		initialized = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gy);
		// Buttons must be found before bindClick attaches listeners to them.
		findId();
		bindClick();
	}

	protected void onResume() {
		exitPending = false;
		super.onResume();
		// This is checked on every resume as well as on start, so the label matches the license
		// state each time the screen returns.
		if (LicenseGuard.isDisabled()) {
			hqsqButton.setText(getString(R.string.sz_wdsq_btn));
		}
	}

	protected void onStart() {
		super.onStart();
		if (LicenseGuard.isDisabled()) {
			hqsqButton.setText(getString(R.string.sz_wdsq_btn));
		}
	}

	private void findId() {
		hqsqButton = (Button) findViewById(R.id.sz_hqsq_btn);
		tcButton = (Button) findViewById(R.id.sz_tc_btn);
		updateButton = (Button) findViewById(R.id.sz_jcgx_btn);
		faqButton = (Button) findViewById(R.id.sz_faq_btn);
		helpButton = (Button) findViewById(R.id.sz_help_btn);
		guideButton = (Button) findViewById(R.id.sz_gy_btn);
		shopButton = (Button) findViewById(R.id.sz_zb_btn);
		historyButton = (Button) findViewById(R.id.sz_sjls_btn);
	}

	private void bindClick() {
		hqsqButton.setOnClickListener(new GYClickListener(this));
		updateButton.setOnClickListener(new GyVerifyClickListener(this));
		faqButton.setOnClickListener(new GyTabClickListener(this));
		helpButton.setOnClickListener(new GyOpenPdfClickListener(this));
		guideButton.setOnClickListener(new GyItemClickListener(this));
		historyButton.setOnClickListener(new GyPanelClickListener(this));
		shopButton.setOnClickListener(new GyButtonClickListener(this));
		tcButton.setOnClickListener(new GyTrialClickListener(this));
	}
}
