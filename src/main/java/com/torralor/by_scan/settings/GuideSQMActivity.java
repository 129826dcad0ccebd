/*
 * Guide page for obtaining a license code. Tapping the address text reports the visit to the
 * server and then opens the address, and a button copies it. reportUsage sends at most one report
 * per instance, and only when LicenseUtil reports a license. onStop makes a final attempt and, if
 * that attempt sent a report, blocks for a second before stopping.
 */
package com.torralor.by_scan.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.json.JsonMap;
import com.torralor.update.LicenseUtil;
import com.torralor.system.ServerSession;

public class GuideSQMActivity extends ScanBaseActivity {
	TextView infoText;
	Context context;
	/**
	 * Set once a report has been sent; later calls to reportUsage then do nothing and return
	 * false.
	 */
	boolean sent;

	public GuideSQMActivity() {
		sent = false;
	}

	private boolean reportUsage(boolean isServer) {
		if (!sent) {
			try {
				if (LicenseUtil.isLicensed(this)) {
					JsonMap tagRecord = new JsonMap();
					// Only the tap path adds target and detail; the onStop path sends an empty
					// map.
					if (isServer) {
						tagRecord.put("target", (Object) "by_scan");
						tagRecord.put("detail", (Object) "37584197903");
					}
					ServerSession.runAction(this, database, tagRecord, ServerSession.actAuthGuide);
					sent = true;
					// This returns true only when this call sent the report; a missing license or
					// any thrown error returns false.
					return true;
				}
			} catch (Exception e) {
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Reports the visit with target and detail, then opens the address shown in infoText.
	 */
	final void pageOpen() {
		reportUsage(true);
		try {
			// The shown text is trimmed and opened with the view action; if no app can handle it,
			// the error is ignored.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(infoText.getText().toString().trim())));
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_guide_sqm);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());

		context = this;
		infoText = (TextView) findViewById(R.id.guidesqm_text8_tv);
		findViewById(R.id.guidesqm_copy_btn).setOnClickListener(new GuideCopyClickListener(this));
		infoText.setOnClickListener(new GuideRefreshClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.guide_sqm, menu);
		// Returning false keeps the options menu from being shown.
		return false;
	}

	protected void onStop() {
		if (reportUsage(false)) {
			try {
				Thread.sleep(1000L);
			} catch (Exception e) {
			}
		}
		super.onStop();
	}
}
