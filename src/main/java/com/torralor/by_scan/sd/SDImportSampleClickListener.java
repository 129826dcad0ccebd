package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

final class SDImportSampleClickListener implements View.OnClickListener{

	final SDImportActivity activity;
	SDImportSampleClickListener(SDImportActivity context) {
		this.activity=context;
	}
	@Override
	public final void onClick(View v){
		// The sample screen opens only when checkSeparator returns true, with the source name and
		// current separator.
		if (activity.checkSeparator()) {
		Intent intent=activity.newActivityIntent(SDSampleActivity.class.getName());
		intent.putExtra(DbConfig.xgsymcKey, activity.sourceName);
		intent.putExtra("separator", activity.separator);
		
		activity.startActivity(intent);
		}
	}
	
}
