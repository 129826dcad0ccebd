package com.torralor.by_scan.sd;

import android.view.View;

/**
	 * 点击事件监听
	 */
	final class SDSampleExportClickListener implements View.OnClickListener{
		
		final SDSampleActivity activity;
		
		SDSampleExportClickListener(SDSampleActivity s){
			this.activity = s;
		}
		
		@Override
		public final void onClick(View v){
			// Starts the sample export; nothing else is reloaded here.
			activity.startExport();
		}
	}
