/*
 * Closes the popup menu and opens the rename activity for the current index, passing its name and
 * expecting a result under request code 2.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

/**
     * 修改名称 打开
     */
    final class SDMNOpenListener implements View.OnClickListener{
    	 	
    	final SDManageActivity activity;
    	
    	SDMNOpenListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		activity.popupWindow.dismiss();
    		Intent intent = activity.newActivityIntent(SDMNActivity.class.getName());
			intent.putExtra(DbConfig.xgsymcKey, activity.sdName);
			activity.startActivityForResult(intent, 2);
    	}
    };
