package com.torralor.by_scan.sd;

import android.content.DialogInterface;

/**
	 * 取消导出的点击事件监听
	 */
	final class SDSampleCancelListener implements DialogInterface.OnClickListener{
		
		final SDSampleActivity activity;
		
		SDSampleCancelListener(SDSampleActivity s){
			this.activity = s;
		}

		@Override
		public final void onClick(DialogInterface dialog, int which){
			// Cancels the export only once the dialog button is clicked.
			activity.cancelExport();			
		}
		
	};
