package com.torralor.by_scan.sd;

import android.view.View;

/**
     * 刷新数据
     */
    final class SDManageRefreshListener implements View.OnClickListener{
    	 	
    	final SDManageActivity activity;
    	
    	SDManageRefreshListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		// Reads the record count again each time the refresh view is clicked.
    		activity.startManageTask();
    	}
    };
