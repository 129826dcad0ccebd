/*
 * Menu item that closes the popup and opens the define activity. It passes the current index name
 * under the index key so that screen knows which index to edit.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.DbConfig;

/**
     * 栏目定义 打开
     */
    final class SDDefineOpenListener implements View.OnClickListener{
    	   	
    	final SDManageActivity activity;
    	
    	SDDefineOpenListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		activity.popupWindow.dismiss();
    		Intent intent = activity.newActivityIntent(SDDefineActivity.class.getName());
    		intent.putExtra(DbConfig.indexKey, activity.sdName);
    		activity.startActivity(intent);
    	}
    };
