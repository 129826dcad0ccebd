/*
 * Edits the server address and port. onStart prefills both from ParaDA once. The static
 * saveSettings and testConnection take the activity and both run checkUiValuesFirst first.
 * saveSettings stores the values through ParaDA, while testConnection runs ConnectionTestTask on a
 * new thread behind the spinner dialog built in onCreate. The save and test buttons get listeners
 * that hold this activity.
 */
package com.torralor.by_scan.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.InputUtils;
import com.torralor.scan.NumberUtil;

public class SzTxszActivity extends ScanBaseActivity {

	EditText serverEdit;
	EditText portEdit;
	Button connectButton;
	Button saveButton;
	ProgressDialog progressDialog3;

	//check running waiting
	boolean checkRunning = false;


	// validates the input, stores server and port and reports the outcome
	static boolean saveSettings(SzTxszActivity activity) {
		boolean result;
		// Returns true only when validation passes and both ParaDA setters report an empty error
		// string.
		if (!activity.checkUiValuesFirst()) {
			result = false;
		} else {
			String server = activity.serverEdit.getText().toString().trim();
			String error = ParaDA.setServer(activity.database, server);
			// The port is stored only after the server was stored without error. Text that does
			// not parse falls back to DbConfig.defTxszPort.
			if (error.length() <= 0) {
				int port = NumberUtil.parseIntOr(activity.portEdit.getText().toString().trim(), DbConfig.defTxszPort);
				error = ParaDA.setPort(activity.database, port);
			}
			// Exactly one toast appears after validation: either the first error text or the saved
			// message. For example, an accepted server with a port error shows that port error.
			if (error.length() > 0) {
				AlertUtils.showToast(activity, error);
				result = false;
			} else {
				AlertUtils.showToastRes(activity, R.string.msg_bcszok);
				result = true;
			}
		}
		return result;
	}

	// validates the input and tests the connection in a background thread
	static boolean testConnection(SzTxszActivity activity) {
		boolean result;
		if (!activity.checkUiValuesFirst()) {
			result = false;
		} else {
			// The dialog is not cancelable, so it stays until code elsewhere dismisses it. True
			// here only means the test was started, not that it succeeded.
			activity.progressDialog3.setMessage(activity.getString(R.string.msg_sztxsz_001));
			activity.progressDialog3.show();
			new Thread(new ConnectionTestTask(activity)).start();
			result = true;
		}
		return result;
	}

	/**
	 * Checks the server first and returns at its first problem, so at most one toast appears.
	 * Focus lands on the bad field with its text selected for retyping. The port must be
	 * non-empty, must not be a NumberUtil special code, and must lie within 1..DbConfig.maxPort;
	 * for example, "0" fails the range check.
	 */
	final boolean checkUiValuesFirst() {
		boolean result = true;
		String value = null;
		String msg = "";
		//1.server
		value = serverEdit.getText().toString().trim();
		if (value == null) {
			msg = getResources().getText(R.string.msg_fwzjbnwk).toString();
		}
		if (msg.length() == 0) {
			if (value.length() == 0) {
				msg = getResources().getText(R.string.msg_fwzjbnwk).toString();
			}
		}
		if (msg.length() > 0) {
			result = false;
			//toast
			AlertUtils.showToast(this, msg);
			//focus
			serverEdit.requestFocus();
			serverEdit.selectAll();
			return result;
		}
		//2.port
		value = portEdit.getText().toString().trim();
		if (value == null) {
			msg = getResources().getText(R.string.msg_fwdkbnwk).toString();
		}
		if (msg.length() == 0) {
			if (value.length() == 0) {
				msg = getResources().getText(R.string.msg_fwdkbnwk).toString();
			}
		}
		if (msg.length() == 0) {
			// DbConfig.nullInt is the fallback for text that does not parse; the special-code test
			// and the range test together decide whether the value is refused.
			int port = NumberUtil.parseIntOr(value, DbConfig.nullInt);
			if (NumberUtil.isSpecialCode(port) || (port <= 0 || port > DbConfig.maxPort)) {
				msg = getResources().getText(R.string.msg_fwdkwx).toString();
			}
		}
		if (msg.length() > 0) {
			result = false;
			//toast
			AlertUtils.showToast(this, msg);
			//focus
			portEdit.requestFocus();
			portEdit.selectAll();
		}
		//return
		return result;
	}//checkUiValuesFirst

	//override setup & teardown
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//1.have title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sz_txsz);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.title_an_tv)).setText(this.getTitle());
		serverEdit = (EditText) findViewById(R.id.txxz_server_et);
		portEdit = (EditText) findViewById(R.id.txxz_port_et);
		connectButton = (Button) findViewById(R.id.txxz_cslj_btn);
		saveButton = (Button) findViewById(R.id.txxz_bcsz_btn);
		//listeners
		saveButton.setOnClickListener(new SzTxszSaveClickListener(this));
		connectButton.setOnClickListener(new SzTxszTestClickListener(this));
		// Created once here and reused by every testConnection call. Back and outside touches
		// cannot cancel it.
		progressDialog3 = new ProgressDialog(this);
		progressDialog3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog3.setCancelable(false);
		progressDialog3.setCanceledOnTouchOutside(false);
		progressDialog3.setTitle(R.string.txt_jdt);
		progressDialog3.setMax(100);
	}//onCreate

	@Override
	protected void onStart() {
		super.onStart();
		// Prefilled only on the first onStart, so edits are not overwritten when the screen comes
		// back while the base-class flag stays set.
		if (!pendingFlag) {
			pendingFlag = true;
			serverEdit.setText(ParaDA.serverName);
			portEdit.setText(new StringBuilder().append(ParaDA.portNumber).toString());
			serverEdit.requestFocus();
			InputUtils.moveCursorToEnd(serverEdit);
		}
	}//onStart

}//SzTxszActivity
