/*
 * Shows a screen defined entirely by its layout, with the custom title bar filled from the
 * activity title; it has no other logic.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;

public class SjlsActivity extends ScanBaseActivity {
	
	TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//have title
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// The custom title feature has to be requested before setContentView, and the title layout
		// is applied right after it.
		setContentView(R.layout.activity_sjls);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		titleView = (TextView) findViewById(R.id.title_an_tv);
		titleView.setText(this.getTitle());
	}//onCreate

}//SjlsActivity
