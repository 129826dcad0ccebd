/*
 * Forwards a click to the management activity's handler as a message whose what field is 1. The
 * handler decides what happens next.
 */
package com.torralor.by_scan.sd;

import android.os.Message;
import android.view.View;

    /**
     * 向 handler 发送消息 1
     */
    final class SDClearClickListener implements View.OnClickListener{
    	
    	final SDManageActivity activity;
    	
    	SDClearClickListener(SDManageActivity s){
    		this.activity = s;
    	}

        @Override
		public final void onClick(View v){

			Message msg = new Message();
			msg.what = 1;
			activity.handler.sendMessage(msg);
		}
	};
