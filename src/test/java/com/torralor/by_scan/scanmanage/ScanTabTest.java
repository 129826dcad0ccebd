/*
 * Exercises the scan tab's document list and the screens it opens: per-document counts, the
 * business manager reached from the home grid, CSV export, and the batch screen with browsing,
 * recount, upload and the check screen for recount differences. Before each test, one document is
 * scanned with ScanEntryTest's helpers: WATER × 3 and 12345 × 1, giving 2 rows and 4 units under
 * ParaDA.defaultPrefix. The entry screen is then finished and the tab cycled so that its list
 * shows that document. Screens are reached by clicks, each next activity is built from the
 * shadow's record, and results are handed back with AppStart.returnResult before the database and
 * on-screen totals are compared.
 */
package com.torralor.by_scan.scanmanage;

import static com.torralor.by_scan.AppStart.confirm;
import static com.torralor.by_scan.AppStart.idle;
import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.returnResult;
import static com.torralor.by_scan.AppStart.row;
import static com.torralor.by_scan.AppStart.startPc;
import static com.torralor.by_scan.AppStart.started;
import static com.torralor.by_scan.AppStart.tabIntent;
import static com.torralor.by_scan.AppStart.tabScreen;
import static com.torralor.by_scan.AppStart.text;
import static com.torralor.by_scan.AppStart.waitFor;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.BIZ;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.WATER;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.newDocument;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.rows;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.ListView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.HomeActivity;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.update.PcProgramStandIn;
import com.torralor.utils.StoragePaths;
import java.io.File;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The scan tab's lists: documents with counts, the business manager and its export, the batch screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTabTest {
	@Rule
	public TestRule params = AppStart.keepParams();
	MainActivity main;
	/**
	 * Kept as a controller so tests can pause and restart the tab to rebuild its list.
	 */
	ActivityController<SMActivity> tab;
	SMActivity sm;
	SQLiteDatabase db;
	/**
	 * Document key that every test looks up, set to ParaDA.defaultPrefix after the setup scans.
	 */
	String doc;

	@Before
	public void start() {
		main = AppStart.main();
		tab = tabScreen(main, R.id.main_sm, SMActivity.class);
		sm = tab.get();
		db = sm.database;
		SMScanActivity s = newDocument(sm);
		// Two rows and 3 + 1 = 4 units, the figures the list rows must show.
		scan(s, WATER, "3");
		scan(s, "12345", "1");
		doc = ParaDA.defaultPrefix;
		s.finish();
		// The entry screen is finished and the tab paused and restarted, so the list holds the new
		// document when each test starts.
		tab.pause().stop().start().resume();
	}

	static File[] exported(String doc) {
		// Lists the CSV files in the default export folder whose names start with the document key
		// as returned by ScanDA.replaceKeys; listFiles gives null if the folder does not exist.
		return new File(StoragePaths.getDefaultDir()).listFiles(
				(d, n) -> n.startsWith(ScanDA.replaceKeys(doc)) && n.endsWith(".csv"));
	}

	@Test
	public void documentListShowsCountsOpensAndExportsTheBatch() throws Exception {
		ListView list = (ListView) sm.findViewById(R.id.sm_lv);
		// One document, showing 2 records in lism_jls_tv and 4 units in lism_zs_tv.
		assertEquals(1, list.getCount());
		View first = row(list, 0);
		assertEquals("2", text(first, R.id.lism_jls_tv));
		assertEquals("4", text(first, R.id.lism_zs_tv));
		// Clicking the row starts the batch screen, with the document key as an extra.
		list.performItemClick(first, 0, 0);
		Intent batch = shadowOf(sm).getNextStartedActivity();
		assertEquals(SMXzczActivity.class.getName(), batch.getComponent().getClassName());
		assertEquals(doc, batch.getStringExtra(DbConfig.smdmcKey));
		// The row's export button works behind progressDialog; once the dialog closes, exactly one
		// matching CSV must exist.
		first.findViewById(R.id.lism_sc_ib).performClick();
		waitFor(() -> !sm.progressDialog.isShowing());
		assertEquals(1, exported(doc).length);
	}

	@Test
	public void managerListsTheBusinessDocumentsOpensAndExportsThem() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tabIntent(main, HomeActivity.class)).setup().get();
		AdapterView grid = (AdapterView) home.findViewById(R.id.home_functions_gv);
		int biz = 0;
		while (!BIZ.equals(((Map) grid.getAdapter().getItem(biz)).get(DbConfig.cateMingFn))) biz++;
		grid.performItemClick(null, biz, 0);
		SMManagerActivity mgr = next(home, SMManagerActivity.class);

		ListView list = (ListView) mgr.findViewById(R.id.sm_lv);
		assertEquals(1, list.getCount());
		assertEquals("2", text(row(list, 0), R.id.lism_jls_tv));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(doc, shadowOf(mgr).getNextStartedActivity().getStringExtra(DbConfig.smdmcKey));

		row(list, 0).findViewById(R.id.lism_sc_ib).performClick();
		waitFor(() -> !mgr.progressDialog.isShowing());
		File[] out = exported(doc);
		assertEquals(1, out.length);
		// The export is decoded as GB2312 and must hold both scanned barcodes.
		String csv = new String(java.nio.file.Files.readAllBytes(out[0].toPath()), "GB2312");
		assertTrue(csv, csv.contains(WATER) && csv.contains("12345"));
	}

	/**
	 * Opens the batch screen of the tab's only document by clicking its row.
	 */
	SMXzczActivity openBatch() {
		ListView list = (ListView) sm.findViewById(R.id.sm_lv);
		list.performItemClick(row(list, 0), 0, 0);
		return next(sm, SMXzczActivity.class);
	}

	/** Long-presses a browse row and returns the record screen it opens for result. */
	static SMSgActivity longPress(SMLlhwfActivity browse, int position) {
		browse.itemList.getOnItemLongClickListener().onItemLongClick(browse.itemList, null, position, 0);
		// peek reads the for-result launch without removing it from the shadow's record.
		return Robolectric.buildActivity(SMSgActivity.class,
				shadowOf(browse).peekNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void batchRecordsAreSearchedModifiedAndDeleted() {
		SMXzczActivity batch = openBatch();
		batch.findViewById(R.id.smxzcz_llhwf_btn).performClick();
		ActivityController<SMLlhwfActivity> browsing = started(batch, SMLlhwfActivity.class);
		SMLlhwfActivity browse = browsing.get();
		// The browse screen lists the document's 2 rows and shows its 4 units.
		assertEquals(2, browse.records.size());
		assertEquals("4", text(browse.getWindow().getDecorView(), R.id.llhwf_zcjs_sv));

		// the scanner's Enter locates a barcode in the list
		browse.searchEdit.setText(WATER);
		// A key-up Enter on the search field, as a scanner sends, locates WATER and shows
		// msg_locateok.
		browse.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(browse.getString(R.string.msg_locateok), ShadowToast.getTextOfLatestToast());
		// the query button filters by the field picked in the title popup
		browse.titleText.performClick();
		// Walks the popup items to the one whose metaFnFn is the barcode field, so the query
		// filters on barcodes.
		int bar = 0;
		while (!DbConfig.scanBarFn.equals(((Map) browse.popupItems.get(bar)).get(DbConfig.metaFnFn))) bar++;
		browse.popupList.performItemClick(null, bar, 0);
		// "67892" is part of WATER only, so the filter leaves one row.
		browse.searchEdit.setText("67892");
		browse.searchButton.performClick();
		assertEquals(1, browse.records.size());
		assertEquals(WATER, ((Map) browse.records.get(0)).get(DbConfig.scanBarFn));
		// An empty query brings both rows back before the long presses.
		browse.searchEdit.setText("");
		browse.searchButton.performClick();

		// long-press: modify the quantity of the WATER row
		int water = String.valueOf(((Map) browse.records.get(0)).get(DbConfig.scanBarFn)).equals(WATER) ? 0 : 1;
		SMSgActivity record = longPress(browse, water);
		((EditText) record.inputFields.get(DbConfig.scanQtyFn)).setText("7");
		record.findViewById(R.id.smsg_save_btn).performClick();
		// Saving a change sets resultModified as the record screen's result code.
		assertEquals(DbConfig.resultModified, shadowOf(record).getResultCode());
		returnResult(browsing, record);
		// WATER's 3 becomes 7, plus 12345's 1, giving 8 units in both the database and the browse
		// total.
		assertEquals(8, ScanDA.count(db));
		assertEquals("7", String.valueOf(((Map) browse.records.get(water)).get(DbConfig.scanQtyFn)));
		assertEquals("8", browse.totalText.getText().toString());

		// long-press: delete the other row after confirming
		record = longPress(browse, 1 - water);
		// Deleting the 12345 row after confirmation leaves one row of 7.
		record.findViewById(R.id.smsg_del_btn).performClick();
		confirm();
		returnResult(browsing, record);
		assertEquals(1, ScanDA.countByKey(db, doc));
		assertEquals(1, browse.records.size());
		assertEquals("7", browse.totalText.getText().toString());
	}

	/** The record screen a long press on a recount history row opens (position 1 is the first row below the header). */
	static SMSgDBSMActivity recordScreen(SMDbsmActivity recount, int position) {
		// The listener is called directly with a null view; the position counts the header as row
		// 0.
		recount.lv.getOnItemLongClickListener().onItemLongClick(recount.lv, null, position, 0);
		return Robolectric.buildActivity(SMSgDBSMActivity.class, shadowOf(recount).getNextStartedActivityForResult().intent).setup().get();
	}

	@Test
	public void recountHistoryAndTotalShowTheDatabaseAfterTheRecordScreenChangesOrDeletes() {
		SMXzczActivity batch = openBatch();
		batch.findViewById(R.id.smxzcz_dbsm_btn).performClick();
		ActivityController<SMDbsmActivity> screen = started(batch, SMDbsmActivity.class);
		SMDbsmActivity recount = screen.get();
		// Three recount scans; listRows is newest first (23456, 12345, WATER), so position 3 is
		// WATER.
		enter(recount, DbConfig.dbScanBarFn, WATER);
		enter(recount, DbConfig.dbScanQtyFn, "3");
		enter(recount, DbConfig.dbScanBarFn, "12345");
		enter(recount, DbConfig.dbScanQtyFn, "4");
		enter(recount, DbConfig.dbScanBarFn, "23456");
		enter(recount, DbConfig.dbScanQtyFn, "5");
		SMSgDBSMActivity record = recordScreen(recount, 3);
		((EditText) record.inputFields.get(DbConfig.dbScanQtyFn)).setText("9");
		record.saveButton.performClick();
		returnResult(screen, record);
		// After WATER changes from 3 to 9: 5 + 4 + 9 = 18.
		assertEquals("23456:5 12345:4 " + WATER + ":9", rows(recount.listRows, DbConfig.dbScanBarFn, DbConfig.dbScanQtyFn));
		assertEquals("18", recount.totalQtyTv.getText().toString());
		// Position 2 is 12345; after it is deleted, 5 + 9 = 14 must hold both before and after a
		// stop/restart.
		record = recordScreen(recount, 2);
		record.deleteButton.performClick();
		confirm();
		returnResult(screen, record);
		for (int i = 0; i < 2; i++) {
			assertEquals("23456:5 " + WATER + ":9", rows(recount.listRows, DbConfig.dbScanBarFn, DbConfig.dbScanQtyFn));
			assertEquals("14", recount.totalQtyTv.getText().toString());
			screen.pause().stop().restart().resume(); // left and shown again
		}
	}

	@Test
	public void batchIsUploadedToThePcProgramAndCleared() throws Exception {
		File folder = java.nio.file.Files.createTempDirectory("pc").toFile();
		// startPc serves the temporary folder, and uploaded rows land in its records directory.
		PcProgramStandIn pc = startPc(folder);
		try {
			// The app's server parameters point at the local server's port.
			ParaDA.setServer(db, "127.0.0.1");
			ParaDA.setPort(db, pc.getPort());
			SMXzczActivity batch = openBatch();
			batch.findViewById(R.id.smxzcz_upload_btn).performClick();
			// The upload works behind progressDialog, so the test waits for the dialog to close.
			waitFor(() -> !batch.progressDialog.isShowing());
			File[] stored = new File(folder, "records").listFiles();
			assertEquals(1, stored.length);
			// One file arrived; decoded with ParaDA.charsetName, it holds both barcodes.
			String rows = new String(java.nio.file.Files.readAllBytes(stored[0].toPath()), ParaDA.charsetName);
			assertTrue(rows, rows.contains(WATER) && rows.contains("12345"));

			// Deleting the batch after confirmation empties the document and closes the batch
			// screen; after a tab cycle the list is empty.
			batch.findViewById(R.id.smxzcz_del_btn).performClick();
			confirm();
			assertEquals(0, ScanDA.countByKey(db, doc));
			assertTrue(batch.isFinishing());
			tab.pause().stop().start().resume();
			assertEquals(0, ((ListView) sm.findViewById(R.id.sm_lv)).getCount());
		} finally {
			// Stopped in finally so that a failed assertion does not leave the server running.
			pc.stop();
		}
	}

	/**
	 * Same as ScanEntryTest.enter, but over the recount screen's inputViews map.
	 */
	static void enter(SMDbsmActivity recount, String field, String text) {
		EditText et = (EditText) recount.inputViews.get(field);
		et.setText(text);
		et.onEditorAction(et.getImeOptions());
	}

	@Test
	public void recountSavesScansAndSendsDifferencesToTheCheckScreen() {
		SMXzczActivity batch = openBatch();
		batch.findViewById(R.id.smxzcz_dbsm_btn).performClick();
		ActivityController<SMDbsmActivity> recounting = started(batch, SMDbsmActivity.class);
		SMDbsmActivity recount = recounting.get();
		// WATER twice at 2 each merges into a single row of 4.
		enter(recount, DbConfig.dbScanBarFn, WATER);
		enter(recount, DbConfig.dbScanQtyFn, "2");
		enter(recount, DbConfig.dbScanBarFn, WATER);
		enter(recount, DbConfig.dbScanQtyFn, "2");
		assertEquals("4", recount.totalQtyTv.getText().toString());
		assertEquals(1, recount.listRows.size());
		// the index-info panel opens the recount's browse screen
		recount.piRl.performClick();
		// The browse screen opened from the panel shows the same 4.
		SMLlhwfDBSMActivity browse = next(recount, SMLlhwfDBSMActivity.class);
		assertEquals("4", browse.totalText.getText().toString());
		// long-press the history row (below the header): the record screen sets the recount to 2
		recount.lv.getOnItemLongClickListener().onItemLongClick(recount.lv, null, 1, 0);
		Intent edit = shadowOf(recount).getNextStartedActivityForResult().intent;
		SMSgDBSMActivity record = Robolectric.buildActivity(SMSgDBSMActivity.class, edit).setup().get();
		((EditText) record.inputFields.get(DbConfig.dbScanQtyFn)).setText("2");
		record.saveButton.performClick();
		returnResult(recounting, record);
		assertEquals("2", recount.totalQtyTv.getText().toString());

		// Finishing shows msg_smdbsm_001 and opens the check screen.
		recount.findViewById(R.id.smdbsm_finish_btn).performClick();
		assertEquals(recount.getString(R.string.msg_smdbsm_001), ShadowToast.getTextOfLatestToast());
		SMCyshActivity check = next(recount, SMCyshActivity.class);
		// WATER (3 scanned / 2 recounted) and 12345 (1 / 0) differ: next and previous walk them
		assertEquals("1/2", check.positionView.getText().toString());
		check.nextButton.performClick();
		assertEquals("2/2", check.positionView.getText().toString());
		check.prevButton.performClick();
		assertEquals("1/2", check.positionView.getText().toString());
		// For each of the two differences, the remaining figure is copied into the quantity input,
		// OK is pressed and the dialog's positive button clicked; idle lets posted work run before
		// the next round.
		for (int i = 0; i < 2; i++) {
			// accept the recounted quantity of each difference
			check.qtyInput.setText(check.remainView.getText());
			check.okButton.performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
		}
		// WATER 3 → 2 and 12345 1 → 0 leave 2 units, and the check screen closes.
		assertTrue(check.isFinishing());
		assertEquals(2, ScanDA.count(db));
	}
}
