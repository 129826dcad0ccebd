/*
 * License code screen showing the device serial, the license state and a term line, with buttons
 * to get a code, submit it, move on and copy the serial. onCreate reads the license flag from the
 * database into hasApplied and ParaDA.authFlag. onStart then formats the term line before
 * updateState draws either the licensed or the unlicensed look. refreshSNInfo reveals the submit
 * and next buttons and opens the guide page; server replies arrive as message 8001.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseGuard;
import com.torralor.system.ServerSession;
import com.torralor.system.SoTool;
import com.torralor.system.StatusRecord;
import com.torralor.utils.AlertUtils;

public class HqsqActivity extends ScanBaseActivity implements Handler.Callback {
	TextView snText;
	EditText codeInput;
	TextView stateText;
	TextView termView;
	Button saveButton;
	Button sqmButton;
	Button nextButton;
	String termLabel;
	String serialNumber;
	protected Handler handler;
	/**
	 * Records whether the license was granted at onCreate; onStart draws the state from it.
	 */
	boolean hasApplied;

	/**
	 * Licensed: green text, a disabled code field showing the licensed label, a permanent term,
	 * and all three action buttons gone (8 is View.GONE). Unlicensed: red text, an empty focused
	 * code field, the term from termLabel, and only the get-code button visible (0 is
	 * View.VISIBLE).
	 */
	final void updateState(boolean ysq) {
		if (ysq) {
			codeInput.setTextColor(getResources().getColor(R.color.green2));
			codeInput.setText(R.string.txt_ysq);
			codeInput.setEnabled(false);
			codeInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tv_text_smallsize));
			termView.setTextColor(getResources().getColor(R.color.green2));
			termView.setText(R.string.txt_yongjiu);
			snText.setTextColor(getResources().getColor(R.color.green2));
			stateText.setTextColor(getResources().getColor(R.color.green2));
			stateText.setText(R.string.hqsq_stateysq_tv);
			saveButton.setVisibility(8);
			nextButton.setVisibility(8);
			sqmButton.setVisibility(8);
		} else {
			codeInput.setTextColor(getResources().getColor(R.color.red));
			codeInput.setText("");
			codeInput.setEnabled(true);
			codeInput.requestFocus();
			termView.setTextColor(getResources().getColor(R.color.red));
			termView.setText(termLabel);
			snText.setTextColor(getResources().getColor(R.color.red));
			stateText.setTextColor(getResources().getColor(R.color.red));
			stateText.setText(R.string.hqsq_statesy_tv);
			saveButton.setVisibility(8);
			nextButton.setVisibility(8);
			sqmButton.setVisibility(0);
		}
	}

	/**
	 * Re-reads the serial shown, makes the submit and next buttons visible and opens the guide for
	 * obtaining a code.
	 */
	final void refreshSNInfo() {
		serialNumber = SoTool.getInstance().getAX003(self);
		snText.setText(serialNumber);
		saveButton.setVisibility(0);
		nextButton.setVisibility(0);
		startActivity(newActivityIntent(GuideSQMActivity.class.getName()));
	}

	/**
	 * Any reply that is null or not marked used shows the failure toast; parse errors are ignored,
	 * and every message counts as handled.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == 8001) {
			StatusRecord server;
			try {
				server = ServerSession.parseResult(msg, self);
				if (server == null || !server.isUsed()) {
					AlertUtils.showLongToastRes(self, R.string.msg_hqsq_005);
				}
			} catch (Exception e) {
			}
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_hqsq);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		String title = "" + getTitle();
		// The database must be open before getAX023 reads the license flag from it.
		openDatabase();
		boolean flag = SoTool.getInstance().getAX023(self, database);
		ParaDA.authFlag = flag;
		hasApplied = flag;
		if (hasApplied) {
			// A granted license replaces the window title with the sz_wdsq_btn string.
			title = getString(R.string.sz_wdsq_btn);
		}
		((TextView) findViewById(R.id.title_an_tv)).setText(title);

		snText = (TextView) findViewById(R.id.hqsq_sn_tv);
		stateText = (TextView) findViewById(R.id.hqsq_state_tv);
		termView = (TextView) findViewById(R.id.hqsq_term_tv);
		serialNumber = SoTool.getInstance().getAX003(self);
		snText.setText(serialNumber);

		saveButton = (Button) findViewById(R.id.hqsq_save_btn);
		sqmButton = (Button) findViewById(R.id.hqsq_getsqm_btn);
		nextButton = (Button) findViewById(R.id.hqsq_nextsq_btn);
		codeInput = (EditText) findViewById(R.id.hqsq_sqm_et);

		// Handler callbacks go to handleMessage on the thread that creates this screen.
		handler = new Handler(this);

		saveButton.setOnClickListener(new HqsqSubmitClickListener(this));
		nextButton.setOnClickListener(new HqsqCloseClickListener(this));
		sqmButton.setOnClickListener(new HqsqRefreshClickListener(this));
		findViewById(R.id.hqsq_copysn_btn).setOnClickListener(new HqsqCopyClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hqsq, menu);
		return false;
	}

	protected void onStart() {
		super.onStart();
		// The term line is built here, before updateState, because the unlicensed branch displays
		// it; quota fills the format's first placeholder and capacity the second.
		termLabel = String.format(getString(R.string.msg_hqsq_006), LicenseGuard.getQuota(), LicenseGuard.getCapacity());
		updateState(hasApplied);
	}
}
