/*
 * Runs one step after the record at index is confirmed. applyScanRecords writes it using the
 * screen's database, record data and keys, the quantity field is cleared and recordCount drops by
 * one. At zero a long toast shows and message 1 goes to the screen's handler; otherwise the
 * current record is redrawn.
 */
package com.torralor.by_scan.scanmanage;

import android.os.Message;
import android.widget.Toast;

import com.torralor.by_scan.R;
import com.torralor.scan.DBScanDA;

final class CountdownTask implements Runnable {
	private final int index;
	final ConfirmPostListener activity;

	CountdownTask(ConfirmPostListener activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	public final void run() {
		DBScanDA.applyScanRecords(activity.activity.self, activity.activity.database, index, activity.activity.recordData, activity.activity.keys);
		activity.activity.qtyInput.setText("");
		SMCyshActivity smCyshActivity = activity.activity;
		smCyshActivity.recordCount = smCyshActivity.recordCount - 1;
		if (activity.activity.recordCount == 0) {
			Toast toast = Toast.makeText(activity.activity, R.string.msg_smcysh_005, Toast.LENGTH_LONG);
			toast.show();
			Message msg = new Message();
			msg.what = 1;
			activity.activity.handler.sendMessage(msg);
		} else {
			// This clamps to the new last index: recordCount 3 drops to 2, and a currentIndex of 2
			// becomes 1.
			if (activity.activity.currentIndex >= activity.activity.recordCount - 1) {
				activity.activity.currentIndex = activity.activity.recordCount - 1;
			}
			activity.activity.showRecord(activity.activity.currentIndex);
		}
	}
}
