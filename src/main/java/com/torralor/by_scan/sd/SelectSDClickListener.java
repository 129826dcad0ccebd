/*
 * Opens the print screen for the tapped entry, whose view tag holds its position in items, and
 * records that position in pendingScrollPosition.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.bar.PrintActivity;
import com.torralor.scan.DbConfig;

/**
     * 选择数据管理
     */
    final class SelectSDClickListener implements View.OnClickListener{
    	
    	final SelectSDActivity activity;
    	
    	SelectSDClickListener(SelectSDActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		int thisIndex = Integer.parseInt(String.valueOf(v.getTag()));
	    	
    		// The chosen map is stored on the activity as selectedItem before its name is read.
    		activity.selectedItem = activity.items.get(thisIndex);
    		
    		String thisName = (String) activity.selectedItem.get(DbConfig.cateMingFn);
    		
    		Intent intent = activity.newActivityIntent(PrintActivity.class.getName());
			intent.putExtra(DbConfig.indexKey, thisName);
			activity.startActivity(intent);
    		
    		// Set after startActivity, so the position is stored for the activity to use later.
    		activity.pendingScrollPosition = thisIndex;
    	}
    };
