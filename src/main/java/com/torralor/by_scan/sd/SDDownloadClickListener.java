package com.torralor.by_scan.sd;

import android.view.View;

/**
     * 下载数据
     */
    final class SDDownloadClickListener implements View.OnClickListener{
    	 	
    	final SDManageActivity activity;
    	
    	SDDownloadClickListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
    	@Override
    	public final void onClick(View v){
    		// Starts the record download each time the download button is clicked.
    		activity.startDownload();
    	}
    };
