/*
 * Shows the common questions page under the shared custom title bar, with a filter on the constant
 * input and a button wired to copy a link.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;

/**
 * 常见问题页面
 */
public class CjwtActivity extends ScanBaseActivity {
	TextView titleView;
	EditText constantInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_cjwt);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);

		titleView = (TextView) findViewById(R.id.title_an_tv);
		titleView.setText(getTitle());

		constantInput = (EditText) findViewById(R.id.cjwt_constant_et);
		// Every edit to this input passes through CjwtInputFilter, which is given this activity.
		constantInput.setFilters(new InputFilter[] { new CjwtInputFilter(this) });
		findViewById(R.id.cjwt_copylink_btn).setOnClickListener(new CopyLinkClickListener(this));
	}
}
