/*
 * Edits one field name. The screen shows the incoming name twice: read-only in ymcView, and
 * prefilled in an editable box with the cursor at its end. A note from the launching intent is
 * shown above them. The intent also carries a source, a mode and an extra key, and onStart uses
 * the mode to decide whether a constant-value box is filled from MetaDao or hidden along with its
 * label. The confirm button is handed to MNameSaveListener, which receives the whole activity.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.utils.InputUtils;

import java.util.HashMap;
import java.util.Map;

public class MNameActivity extends ScanBaseActivity {

	int mnameMode;
	TextView noteView;
	EditText xmcInput;
	TextView ymcView;
	EditText constantInput;
	Button confirmButton;
	Map mnameMap;
	String mnameValue;
	String mnameSource;
	String mnameExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_mname);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.title_an_tv)).setText(this.getTitle());

		noteView = (TextView) findViewById(R.id.mname_note_tv);
		ymcView = (TextView) findViewById(R.id.mname_ymc_tv);
		xmcInput = (EditText) findViewById(R.id.mname_xmc_et);
		constantInput = (EditText) findViewById(R.id.mname_constant_et);
		confirmButton = (Button) findViewById(R.id.mname_qd_btn);
		mnameMap = new HashMap();
		//extract input params
		Intent intent = getIntent();
		mnameValue = intent.getStringExtra(DbConfig.ywfmKey);
		mnameSource = intent.getStringExtra(DbConfig.ywfnKey);
		// When the mode extra is absent, the mode defaults to MetaDao.mtSm, so the constant box is
		// shown.
		mnameMode = intent.getIntExtra(DbConfig.mtKey, MetaDao.mtSm);
		mnameExtra = intent.getStringExtra(DbConfig.ywmcKey);
		noteView.setText(intent.getStringExtra("mname/note"));
		ymcView.setText(mnameValue);
		xmcInput.setText(mnameValue);
		// Focus and cursor placement let the user append to the existing name right away.
		xmcInput.requestFocus();
		InputUtils.moveCursorToEnd(xmcInput);
		//register Listeners
		confirmButton.setOnClickListener(new MNameSaveListener(this));
	}//onCreate

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mname, menu);
		return false;
	}//onCreateOptionsMenu

	@Override
	protected void onStart() {
		super.onStart();
		if (mnameMode == MetaDao.mtSm) {
			// The constant is looked up by the extra key and the source from the intent. Because
			// this runs in onStart, it is read again each time the screen becomes visible and
			// replaces any text typed into the box.
			constantInput.setText(MetaDao.getFieldConstant(database, mnameExtra, mnameSource));
		} else {
			//非子码不显示固定値
			constantInput.setVisibility(View.GONE);
			findViewById(R.id.mname_constant_tv).setVisibility(View.GONE);
		}
	}//onStart

}//class MNameActivity
