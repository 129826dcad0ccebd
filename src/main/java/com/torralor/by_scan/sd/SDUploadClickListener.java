package com.torralor.by_scan.sd;

import android.view.View;

/**
     * 上传商档定义 监听
     */
    final class SDUploadClickListener implements View.OnClickListener{
    	
    	final SDManageActivity activity;
    	
    	SDUploadClickListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
        @Override
		public final void onClick(View v){
    		// Hides the menu, then uploads the index definition.
    		activity.popupWindow.dismiss();
    		activity.uploadDefinition();
    	}
    };
