/*
 * Imports the chosen files one after another into activity.database. It shares progress state
 * (filePath, fileType, total, processed) with the activity so that SDImportProgressUpdater can
 * show it. Each file is classified by extension, counted, and fed to SpreadsheetImporter in
 * offset-based pages. Reading stops when all records are read, an error string comes back, or the
 * activity is cancelled. The finally block ends the transaction if one was flagged, resets the
 * reader, dismisses the dialog and posts a toast.
 */
package com.torralor.by_scan.sd;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.SpreadsheetImporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Imports each file in batches and posts progress to the activity. The transaction is committed
 * only if no error occurred and the import was not cancelled.
 */
final class SDImportWorker implements Runnable {
	final SDImportActivity activity;
	private final Object[] args;

	SDImportWorker(SDImportActivity activity, Object[] args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public final void run() {
		String err = "";
		boolean trans = false;
		Map<String, Object> params = null;
		try {
			params = new HashMap<String, Object>();
			// The flag starts false and is read back after the loop, so it becomes true only if
			// importByFileType sets it through params.
			params.put(DbConfig.tranStationStateKey, false);
			params.put(DbConfig.indexKey, activity.sourceName);
			params.put(DbConfig.indexSeqKey, activity.indexName);
			params.put(DbConfig.separatorKey, activity.separator);
			// One params map is reused for all files; the encoding key is removed for each file so
			// a value from an earlier file is not carried over.
			for (Object arg : this.args) {
				activity.filePath = String.valueOf(arg);
				{
					params.remove("gk/imp/encoding");
				}
				// Blank names and unknown extensions stay 0. For example, "Data.CSV " trims and
				// lowercases to data.csv and gives 1; .xls gives 2 and .xlsx gives 3.
				activity.fileType = 0;
				{
					String curfn = activity.filePath;
					if (curfn != null && curfn.length() > 0) {
						String fnLower = curfn.trim().toLowerCase();
						if (fnLower.endsWith(".csv")) {
							activity.fileType = 1;
						} else if (fnLower.endsWith(".xls")) {
							activity.fileType = 2;
						} else if (fnLower.endsWith(".xlsx")) {
							activity.fileType = 3;
						}
					}
				}
				activity.total = SpreadsheetImporter.countRecords(
						activity.filePath, activity.fileType);
				int batchSize = SpreadsheetImporter
						.batchSizeFor(activity.fileType);
				// Pages are rounded up, e.g. 1050 records with a batch of 500 give 3; the bar
				// counts pages, not records.
				int pageTotal = (int) Math
						.ceil(((double) activity.total) / batchSize);
				activity.progressDialog.setProgress(0);
				activity.progressDialog.setMax(pageTotal);
				// Posting the updater here shows 0 of total before the first page is read.
				activity.handler.post(activity.task);
				activity.processed = 0;
				params.put("gk/imp/filetype", activity.fileType);
				params.put(DbConfig.globalFileKey, activity.filePath);
				while (activity.processed < activity.total) {
					// Each pass asks for the page starting at processed; the importer reports
					// under globalCountKey how many records it handled.
					params.put(DbConfig.globalOffsetKey, activity.processed);
					err = SpreadsheetImporter.importByFileType(
							activity.database, params);
					if (err.length() > 0) {
						break;
					}
					int cnt = 0;
					int finished = 0;
					if (params.containsKey(DbConfig.globalCountKey)) {
						cnt = (Integer) params.get(DbConfig.globalCountKey);
					}
					// A zero or missing count leaves processed and the bar unchanged for this
					// pass.
					if (cnt > 0) {
						finished = cnt;
						activity.processed += finished;
						activity.handler.post(activity.task);
						// The guard keeps the bar from going past pageTotal.
						if (activity.progressDialog.getProgress() < activity.progressDialog
								.getMax()) {
							activity.progressDialog.incrementProgressBy(1);
						}
					}
					if (activity.cancelled) {
						break;
					}
				}
				// The reader is reset after every file, before the next one is classified.
				SpreadsheetImporter.resetReader(activity.fileType);
				if (activity.cancelled || err.length() > 0) {
					break;
				}
			}
			trans = (Boolean) params.get(DbConfig.tranStationStateKey);
			// A commit needs all three: the flag set, an empty error string and no cancel.
			if (trans && (err.length() <= 0 && !activity.cancelled)) {
				activity.database.setTransactionSuccessful();
			}
		} catch (Exception e) {
			// After an exception the flag is read with Boolean.TRUE.equals, which accepts a null
			// value, so an open transaction is still ended.
			trans = params != null
					&& Boolean.TRUE.equals(params.get(DbConfig.tranStationStateKey));
			err = e.getMessage();
			// An exception with no message falls back to a generic resource string.
			if (err == null || err.length() <= 0) {
				err = activity.getString(R.string.msg_sdimport_006);
			}
		} finally {
			// On an error or a cancel, endTransaction runs without setTransactionSuccessful, so
			// the SQLite work is rolled back.
			if (trans) {
				activity.database.endTransaction();
			}
			SpreadsheetImporter.resetReader(activity.fileType);
			activity.dismissProgress();
			if (params != null) {
				params.clear();
			}
			// The toast is shown on the UI thread, so this worker thread can end.
			final String outErr = err;
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
			String err = outErr;
			// An empty error means success or a cancel: a cancel gets a long toast, success a
			// short one, and any error text is shown as is.
			if (err.length() <= 0) {
				if (activity.cancelled) {
					AlertUtils.showLongToastRes(activity.self,
							R.string.txt_czyqx);
				} else {
					AlertUtils.showShortToastRes(activity.self,
							R.string.msg_sdimport_007);
				}
			} else {
				AlertUtils.showToast(activity.self, err);
			}
				}
			});
		}
	}
}
