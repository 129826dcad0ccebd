/*
 * Writes the activity's buffered sample text to an export file on a worker thread, then dismisses
 * the progress dialog and posts the outcome to the main thread. A non-empty file path means
 * success, and the message then depends on whether the user cancelled.
 */
package com.torralor.by_scan.sd;

import android.os.Handler;
import android.os.Looper;

import com.torralor.by_scan.R;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.io.File;

/**
     * 模板导出
     */
    final class SDSampleExportTask implements Runnable{
    	
    	final SDSampleActivity activity;
        
    	SDSampleExportTask(SDSampleActivity s){
    		this.activity = s;
    	}
    	
    	@Override
		public final void run(){

        	// Stays empty when writeExportFile throws, which sends the posted code into the
        	// failure branch.
        	String to = "";
        	try{
        		String tmps = SpreadsheetImporter.writeExportFile(activity.sourceName, activity.buffer.toString());
        		to = tmps;
        	}catch(Exception e){
        		e.printStackTrace();
        		
        		String msg=e.getMessage();
        		if(msg==null||msg.length()<=0) 
        			msg=activity.getString(R.string.msg_sdsample_002);
        		
        	}finally{
        		activity.progressDialog2.dismiss();
        		
        		// Toasts and dialogs are shown on the main thread, whose Looper is already
        		// running.
        		final String result = to;
        		new Handler(Looper.getMainLooper()).post(new Runnable(){
        		@Override
        		public void run(){
        		String to = result;

        		// On success the path is shown in a dialog, unless cancelled2 was set, in which
        		// case only a cancel toast appears.
        		if(to.length()>0){
	        		if(activity.cancelled2){
	        			AlertUtils.showLongToastRes(activity.self, R.string.msg_czyqxok);
	       		 	}else{
		    			String tmpmsg = activity.self.getResources().getText(R.string.msg_dcylcjjlok).toString();
		    			String tmpdir = to==null||to.length()<=0? "/data/":to;
		    			tmpmsg = String.format(tmpmsg, tmpdir);
		    			AlertUtils.showMessageDialog(activity.self,R.string.txt_xtts, tmpmsg);
	       		 	}
        		}else{
        			// An empty path means the write failed, so the failure toast is shown.
        			AlertUtils.showToastRes(activity.self, R.string.msg_sdsample_002);
        			File file = new File(to);
        			file.delete();
           		}
        		}
        		});
        	}
    	}
    };
