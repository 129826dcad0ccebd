/*
 * Renames the index named by the xgsymcKey extra. It shows the current name through
 * IndexDataAccess.translateName next to an input for the new one. SDMNSaveClickListener, which
 * receives this activity, handles the confirm button. On the first onStart,
 * CategoryDao.updateMingDefault is called with the values map and the index name.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;

import java.util.HashMap;
import java.util.Map;

public class SDMNActivity extends ScanBaseActivity {
	 
	EditText xmcEdit;
	Button confirmButton;
	TextView ymcView;
	/**
	 * Created empty in onCreate and passed to updateMingDefault in onStart.
	 */
	Map values;

	String sdName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_sdmn);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView cptv = (TextView) findViewById(R.id.title_an_tv);
		cptv.setText(this.getTitle()); 

		ymcView = (TextView) findViewById(R.id.sdmn_ymc_tv);
		xmcEdit = (EditText) findViewById(R.id.sdmn_xmc_et);
		confirmButton = (Button) findViewById(R.id.sdmn_qd_btn);

		values = new HashMap();
		Intent fromIntent = getIntent();
		sdName = fromIntent.getStringExtra(DbConfig.xgsymcKey);

		ymcView.setText(IndexDataAccess.translateName(sdName));
		confirmButton.setOnClickListener(new SDMNSaveClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sdmm, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The call runs only once, while pendingFlag is false, and setting the flag first keeps
		// later starts from repeating it.
		if (pendingFlag == false) {
			pendingFlag = true;
			CategoryDao.updateMingDefault(database, values, sdName);
		}
	}
}
