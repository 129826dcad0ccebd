package com.torralor.by_scan.sd;

import android.view.View;

/**
     * 菜单隐藏 监听
     */
    final class SDManageDismissListener implements View.OnClickListener{
    	
    	final SDManageActivity activity;
    	
    	SDManageDismissListener(SDManageActivity s){
    		this.activity = s;
    	}
    	
        @Override
		public final void onClick(View v){
    		// Hides the menu, then uploads the index definition.
    		activity.popupWindow.dismiss();
    		activity.uploadDefinition();
    	}
    };
