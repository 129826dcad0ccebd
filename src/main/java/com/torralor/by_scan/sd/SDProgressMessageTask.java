/*
 * Sets the progress dialog message from a string resource, a fixed ratio text and the activity's
 * elapsed time. It touches the dialog, so it must run on the UI thread.
 */
package com.torralor.by_scan.sd;

import com.torralor.by_scan.R;

final class SDProgressMessageTask implements Runnable{
	
	final SDManageActivity manageActivity;
	
	SDProgressMessageTask(SDManageActivity m){
		this.manageActivity = m;
	}
	
	@Override
	public final void run(){
		String etm = manageActivity.elapsedTime();
		String msg = manageActivity.getString(R.string.msg_sdmanage_010) 
		 + 100 + "/" + 100 + "    " + etm;
		manageActivity.progressDialog.setMessage(msg);
	}
}
