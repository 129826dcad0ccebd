/*
 * Opens SMLlhwfDBSMActivity, passing ParaDA's default prefix and output name under the keys
 * DbConfig defines; it is started without a request code, so no result comes back here.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

final class LlhwfClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;

	LlhwfClickListener(SMDbsmActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent hwfIntent = activity.newActivityIntent(SMLlhwfDBSMActivity.class.getName());
		hwfIntent.putExtra(DbConfig.smdmcKey, ParaDA.defaultPrefix);
		hwfIntent.putExtra(DbConfig.ywmcKey, ParaDA.outputName);
		activity.startActivity(hwfIntent);
	}
}
