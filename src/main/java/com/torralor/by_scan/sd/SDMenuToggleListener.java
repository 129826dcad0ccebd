/*
 * Toggles the activity's popup menu: hides it when it is shown, and otherwise shows it below the
 * title view with no offset.
 */
package com.torralor.by_scan.sd;

import android.view.View;

final class SDMenuToggleListener implements View.OnClickListener{
	
	final SDManageActivity activity;
	
	SDMenuToggleListener(SDManageActivity s){
		this.activity = s;
	}
	
    @Override
	public final void onClick(View v){
	    if (activity.popupWindow.isShowing()){
	    	activity.popupWindow.dismiss();
		}else{
			activity.popupWindow.showAsDropDown(activity.titleView, 0, 0);
		}
	}
}
