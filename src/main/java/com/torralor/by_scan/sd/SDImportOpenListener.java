/*
 * Opens the import activity for the current index, passing its name under the name-change key and
 * waiting for a result under request code 3.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

/**
     * 数据带入 监听
     */
    final class SDImportOpenListener implements View.OnClickListener{
    	   	
    	final SDManageActivity activity;
    	
    	SDImportOpenListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		Intent intent = activity.newActivityIntent(SDImportActivity.class.getName());
			intent.putExtra(DbConfig.xgsymcKey, activity.sdName);
			activity.startActivityForResult(intent, 3);
    	}
    };
