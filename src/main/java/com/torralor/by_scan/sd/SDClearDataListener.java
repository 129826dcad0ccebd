/*
 * Dialog button listener that clears the stored log of the current index and confirms this with a
 * toast naming the index. It then zeroes the activity's record counter and the count shown on
 * screen.
 */
package com.torralor.by_scan.sd;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.IndexDataAccess;
import com.torralor.utils.AlertUtils;

/**
     * 清除 监听
     */
    final class SDClearDataListener implements DialogInterface.OnClickListener{
    	
    	final SDManageActivity activity;
    	
    	SDClearDataListener(SDManageActivity w){
    		this.activity = w;
    	}
    	
    	@Override
    	public final void onClick(DialogInterface dialog, int which){
    		IndexDataAccess.clearGcLog(activity.database, activity.sdName);
    		AlertUtils.showFinishToast(activity, 
			String.format(activity.getString(R.string.msg_sdmanage_013), IndexDataAccess.translateName(activity.sdName)));
    		// The counter and its label are reset only after the database clear, so both match the
    		// now-empty data.
    		activity.sdRecordCount = 0;
    		activity.recordCountView.setText("0");
    	}
    };
