/*
 * Runs when the confirmation dialog shown by SDImportStartClickListener is accepted: it first
 * clears the log for the current source through IndexDataAccess.clearGcLog, then starts the import
 * of the chosen files.
 */
package com.torralor.by_scan.sd;

import android.content.DialogInterface;

import com.torralor.scan.IndexDataAccess;

final class SDImportConfirmClickListener implements DialogInterface.OnClickListener{
	/**
	 * Holds the start listener; its own activity field reaches the import screen.
	 */
	final SDImportStartClickListener activity;
	private final Object[] args;
	SDImportConfirmClickListener(SDImportStartClickListener activity,Object[] args) {
		this.activity=activity;
		this.args=args;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		IndexDataAccess.clearGcLog(activity.activity.database, activity.activity.sourceName);
		activity.activity.startImport(args);		
	}

}
