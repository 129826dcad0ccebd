/*
 * Runnable that rewrites the CCSM activity's progress dialog text with a fixed label, the
 * done/total count and the elapsed time.
 */
package com.torralor.by_scan.tools;

import com.torralor.by_scan.R;

final class CcsmExportProgressUpdater implements Runnable {
	final CCSMActivity activity;
    CcsmExportProgressUpdater(CCSMActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public final void run() {
		String time = activity.elapsedTime();
		// With 3 of 10 done the text is the label, a newline, "3/10" plus four spaces, then the
		// elapsed-time string.
		String text = activity.getString(R.string.msg_ccsm_006)
				.concat("\n" + activity.doneCount + "/")
				.concat(
						new StringBuilder()
							.append(activity.total).append("    ")
							.toString())
				.concat(time);
		
		activity.progressDialog.setMessage(text);
	}
	
}
