/*
 * Settings hub. Three buttons each get a listener holding this activity, and openSettingItem maps
 * a button id to SzTxszActivity, SzTyszActivity or SzXzywActivity and starts it. The class is also
 * a Handler callback. For message 8001, it either ends the app when exitFlag is set, or, when
 * pendingCheck is set, parses the server status and may start an update check. Every other case
 * goes to UpdateScanActivity.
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
import com.torralor.system.ServerSession;
import com.torralor.system.StatusRecord;

public class SzActivity extends UpdateScanActivity 
implements Handler.Callback {

	Button txszButton;
	Button tyszButton;
	Button ywpzButton;
	boolean exitFlag = false;

	boolean pendingCheck = false;

	protected boolean resultFlag = false;


	@SuppressLint("NewApi")
	public final void openSettingItem(int buttonId) {
		final Intent what = new Intent();
		// SINGLE_TOP reuses the target when it is already on top instead of stacking a second
		// copy.
		what.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		String className = null;
		switch (buttonId) {
		case R.id.sz_txsz_btn:
			className = SzTxszActivity.class.getName();
			break;
		case R.id.sz_tysz_btn:
			className = SzTyszActivity.class.getName();
			break;
		case R.id.sz_ywpz_btn:
			className = SzXzywActivity.class.getName();
			break;
		default:
			break;
		}
		// An id outside the three cases leaves className null, so nothing is started.
		if (className != null && !className.isEmpty()) {
			what.setClassName(self, className);
			startActivity(what);
		}
	}//openSettingItem

	//override setup & teardown
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resultFlag = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sz);
		txszButton = (Button) findViewById(R.id.sz_txsz_btn);
		tyszButton = (Button) findViewById(R.id.sz_tysz_btn);
		ywpzButton = (Button) findViewById(R.id.sz_ywpz_btn);
		//Listeners
		txszButton.setOnClickListener(new SzClickListener(this));
		tyszButton.setOnClickListener(new SzTabClickListener(this));
		ywpzButton.setOnClickListener(new SzMenuClickListener(this));

	}//onCreate
	@Override
	protected void onStart() {
		super.onStart();
	}//onStart
	@Override
	protected void onResume() {
		// Clearing exitFlag on every resume means an exit request made before the screen left the
		// foreground does not carry over.
		exitFlag = false;
		super.onResume();
	}//onResume
	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}//onActivityResult

	//others
	@Override
	public boolean handleMessage(Message msg) {
		boolean result = true;
		// 8001: server reply
		if (msg.what == 8001) {
			// Each exit step sits in its own try, so a failure in finish or System.exit still lets
			// the following steps run, ending with killing the own process.
			if (exitFlag) {
				//reset
				exitFlag = false;
				//exit
				try {
					//selfactivity finish
					self.finish();
				} catch (Exception e) {
					;
				}
				try {
					java.lang.System.exit(0);
				} catch (Exception e) {
					;
				}
				try {
					//kill process self
					android.os.Process.killProcess(android.os.Process.myPid());
				} catch (Exception e) {
					;
				}
				return result;
			}//if(exit)
			// A single 8001 reply consumes pendingCheck. The update check runs only when
			// parseResult returns a non-null status that reports enabled; a null status skips it.
			if (pendingCheck) {
				//reset
				pendingCheck = false;
				//auto check
				StatusRecord status = ServerSession.parseResult(msg, self);
				boolean success = false;
				success = status != null && status.isEnabled();
				if (success) {
					checkUpdate(true);
				}
				return result;
			}//if (pending)
		}
		// Messages other than 8001, and an 8001 reply when neither flag is set, go to the base
		// handler.
		result = super.handleMessage(msg);
		return result;
	}//handleMessage

}//SzActivity
