/*
 * SDImportWorker posts this runnable to the activity handler to refresh the progress dialog's
 * text. It reads the processed and total counters that the worker updates.
 */
package com.torralor.by_scan.sd;

import com.torralor.by_scan.R;

final class SDImportProgressUpdater implements Runnable {
	final SDImportActivity activity;

	SDImportProgressUpdater(SDImportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String zcMsg = activity.progressSuffix();
		// Types 0 and 1 (no known extension and .csv, as the worker sets them) use one wording; 2
		// and 3 (.xls and .xlsx) use the other.
		int importMsgResId=(activity.fileType == 0 || activity.fileType == 1)?R.string.msg_sdimport_009:R.string.msg_sdimport_009_1;
		// filePath fills any format placeholder in the joined text, while the counts are joined as
		// plain text, e.g. 200/1000.
		String message = String.format(activity.getString(R.string.msg_sdimport_008) + activity.processed+"/"+activity.total+activity.getString(importMsgResId)+zcMsg, activity.filePath);
		// prevTotal is updated to the total shown on every refresh, including the final one.
		activity.prevTotal=activity.total;
		// Once every record is processed, the finished message replaces the progress text.
		if (activity.processed >= activity.total) {
			message = activity.getString(R.string.msg_sdimport_010);
		}
		activity.progressDialog.setMessage(message);
	}
}
