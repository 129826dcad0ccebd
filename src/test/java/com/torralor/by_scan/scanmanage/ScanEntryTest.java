/*
 * Drives the scan-entry screen through Robolectric, starting from the main activity's scan tab.
 * Each test opens a new document by clicking the tab's scan button and then the first business in
 * the picker. It then types a barcode and a quantity and fires each field's editor action, as a
 * scanner's Enter would. Business rules are written with MetaDao before the document opens, and
 * results are read back from the tab's SQLite database, the screen's history list and totals, and
 * the toasts and alert dialogs shown. start builds a new main activity and scan tab before every
 * test and clears the toasts recorded so far.
 */
package com.torralor.by_scan.scanmanage;

import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.tabScreen;
import static com.torralor.by_scan.AppStart.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.torralor.bar.CaptureActivity;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;
import java.util.List;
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

/** Scan entry (SMScanActivity) reached from the scan tab: save, the business rules, licence gate, camera start. */
@RunWith(RobolectricTestRunner.class)
public class ScanEntryTest {
	/**
	 * AppStart's shared rule, wrapped around every test here and in ScanTabTest.
	 */
	@Rule
	public TestRule params = AppStart.keepParams();
	/**
	 * Business name that the picker's first row must carry; openDocument asserts it, and every
	 * MetaDao rule setter below is keyed on it.
	 */
	static final String BIZ = "YW01";
	/**
	 * The 13 digits let it pass barLengthAndCutRules' length-13 check, where 12345 fails.
	 */
	static final String WATER = "6901234567892"; // in the sample index
	/**
	 * Set in start before each test; db is the tab's database handle, used both to set rules and
	 * to check saved rows.
	 */
	SMActivity sm;
	SQLiteDatabase db;

	/** A scan tab screen of its own, built from the intent MainActivity gave the tab. */
	static SMActivity scanTab(MainActivity main) {
		return tabScreen(main, R.id.main_sm, SMActivity.class).get();
	}

	/** New scan document: the tab's scan button, then the first business (YW01) in the picker. */
	static SMScanActivity newDocument(SMActivity sm) {
		return openDocument(sm).get();
	}

	/**
	 * Returns the controller rather than the activity, so callers can cycle the screen's lifecycle
	 * and deliver results into it; newDocument only unwraps it.
	 */
	static ActivityController<SMScanActivity> openDocument(SMActivity sm) {
		sm.findViewById(R.id.sm_sm_btn).performClick();
		SMXzywActivity picker = next(sm, SMXzywActivity.class);
		ListView list = (ListView) picker.findViewById(R.id.smxzyw_lv);
		// The first row's view is built straight from the adapter, not found among the list's
		// children, and its business button is clicked.
		list.getAdapter().getView(0, null, list).findViewById(R.id.liy_yw_btn).performClick();
		// The picker's launch is only recorded by the shadow, so the scan screen is built by hand
		// from that intent and run through setup.
		Intent open = shadowOf(picker).getNextStartedActivity();
		assertEquals(BIZ, open.getStringExtra(DbConfig.ywmcKey));
		return Robolectric.buildActivity(SMScanActivity.class, open).setup();
	}

	/** Types into a field and presses its keyboard action, as the scanner's Enter does. */
	static void enter(SMScanActivity scan, String field, String text) {
		// editTexts is keyed by field name; the cast holds for the barcode and quantity fields
		// these tests use.
		EditText et = (EditText) scan.editTexts.get(field);
		et.setText(text);
		// Passing the field's own IME action makes the screen's editor-action listener react as it
		// would to the keyboard's action key.
		et.onEditorAction(et.getImeOptions());
	}

	/**
	 * Barcode first, then quantity; with quantity input on, the quantity's action is what saves.
	 * fixedQuantitySavesOnTheBarcodeAlone covers the case where it is off.
	 */
	static void scan(SMScanActivity scan, String bar, String qty) {
		enter(scan, DbConfig.scanBarFn, bar);
		enter(scan, DbConfig.scanQtyFn, qty);
	}

	@Before
	public void start() {
		// AppStart.main builds the main activity, and the scan tab is then created from the tab
		// intent it holds.
		sm = scanTab(AppStart.main());
		db = sm.database;
		// Cleared so that getTextOfLatestToast only sees toasts raised during this test.
		ShadowToast.reset();
	}

	@Test
	public void barcodeIsSavedAndRepeatAccumulatesIntoHistory() {
		SMScanActivity s = newDocument(sm);
		// the business's scan fields that its index also holds
		assertArrayEquals(AlertUtils.intersect(ParaDA.smCgCodes, ParaDA.sdCodes), ParaDA.commonCodes);
		assertTrue(ParaDA.commonCodes.length > 0);
		// WATER twice (3, then 2) and 12345 once (4): two distinct rows under the default document
		// key, and 3 + 2 + 4 = 9 units.
		scan(s, WATER, "3");
		scan(s, WATER, "2");
		scan(s, "12345", "4");
		// countByKey counts the document's rows (2), while count sums their quantities (9).
		assertEquals(2, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		assertEquals(9, ScanDA.count(db));
		assertEquals("2", s.scanQtyView.getText().toString());
		// The total view matches the database sum of 9.
		assertEquals("9", s.totalQtyView.getText().toString());
		// the history table: newest first, the repeat merged into the first row (qty 3 + 2)
		assertEquals(2, s.records.size());
		// records holds raw maps keyed by field name, so each one is cast before the lookup.
		assertEquals("12345", String.valueOf(((java.util.Map) s.records.get(0)).get(DbConfig.scanBarFn)));
		assertEquals("5", String.valueOf(((java.util.Map) s.records.get(1)).get(DbConfig.scanQtyFn)));
		assertEquals(3, s.listView.getAdapter().getCount()); // header + 2 rows
		// each save was counted by the licence gate
		assertEquals(3, MetaDao.getMpk0012(db, BIZ));
	}

	/** The record screen a long press on a history row opens (position 1 is the first row below the header). */
	static SMSgActivity recordScreen(SMScanActivity s, int position) {
		// The listener is called directly with a null view and id 0; the position counts the
		// header as row 0.
		s.listView.getOnItemLongClickListener().onItemLongClick(s.listView, null, position, 0);
		// The record screen is started for result, so its intent is taken from the shadow's
		// for-result record.
		return Robolectric.buildActivity(SMSgActivity.class, shadowOf(s).getNextStartedActivityForResult().intent).setup().get();
	}

	/** History rows as barcode:quantity, top first. */
	static String rows(List<?> records, String bar, String qty) {
		StringBuilder shown = new StringBuilder();
		// Example: maps 23456/5 and then 12345/4 give " 23456:5 12345:4", which is trimmed to
		// "23456:5 12345:4".
		for (Object r : records) shown.append(' ').append(((Map) r).get(bar)).append(':').append(((Map) r).get(qty));
		return shown.toString().trim();
	}

	@Test
	public void historyAndTotalShowTheDatabaseAfterTheRecordScreenChangesOrDeletes() {
		// Keeps the controller so the record screen's results can be returned to this screen and
		// its lifecycle cycled.
		ActivityController<SMScanActivity> screen = openDocument(sm);
		SMScanActivity s = screen.get();
		scan(s, WATER, "3");
		scan(s, "12345", "4");
		scan(s, "23456", "5");
		// History is newest first, so position 3 (the third row below the header) is the oldest
		// scan, WATER.
		SMSgActivity record = recordScreen(s, 3);
		((EditText) record.inputFields.get(DbConfig.scanQtyFn)).setText("9");
		record.saveButton.performClick();
		// Hands the record screen's result back to the scan screen; the checks below expect
		// history and total to match the database afterwards.
		AppStart.returnResult(screen, record);
		assertEquals("23456:5 12345:4 " + WATER + ":9", rows(s.records, DbConfig.scanBarFn, DbConfig.scanQtyFn));
		// After WATER changes from 3 to 9: 5 + 4 + 9 = 18.
		assertEquals("18", s.totalQtyView.getText().toString());
		// Position 2 is now the 12345 row.
		record = recordScreen(s, 2);
		record.deleteButton.performClick();
		// Deletion waits on a confirmation dialog, which AppStart.confirm accepts.
		AppStart.confirm();
		AppStart.returnResult(screen, record);
		// Checked twice, once as returned and once after a stop/restart cycle, so the restart path
		// must show the same rows and the total 5 + 9 = 14.
		for (int i = 0; i < 2; i++) {
			assertEquals("23456:5 " + WATER + ":9", rows(s.records, DbConfig.scanBarFn, DbConfig.scanQtyFn));
			assertEquals("14", s.totalQtyView.getText().toString());
			screen.pause().stop().restart().resume(); // left and shown again
		}
		// The database agrees: 14 units.
		assertEquals(14, ScanDA.count(db));
	}

	@Test
	public void repeatIsRefusedWhenTheBusinessForbidsIt() {
		// Set before the document opens, as in every rule test below.
		MetaDao.setBarPr(db, BIZ, true);
		SMScanActivity s = newDocument(sm);
		scan(s, WATER, "3");
		// The repeated barcode alone raises a toast naming it, and the quantity entered afterwards
		// saves nothing, leaving one row of 3.
		enter(s, DbConfig.scanBarFn, WATER);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(WATER));
		enter(s, DbConfig.scanQtyFn, "2");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		assertEquals(3, ScanDA.count(db));
	}

	@Test
	public void indexChecksRefuseUnknownOrKnownBarcodes() {
		// With this rule on, 12345 is refused with a toast and WATER is saved.
		MetaDao.setBarExists(db, BIZ, true);
		SMScanActivity s = newDocument(sm);
		scan(s, "12345", "1");
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(0, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		scan(s, WATER, "1");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		// The first screen is closed before the rules change and a second document opens.
		s.finish();

		// The opposite rule: WATER is refused with msg_spec_005, and 12345 goes through.
		MetaDao.setBarExists(db, BIZ, false);
		MetaDao.setBarNotExists(db, BIZ, true);
		ShadowToast.reset();
		s = newDocument(sm);
		scan(s, WATER, "1");
		assertEquals(s.getString(R.string.msg_spec_005), ShadowToast.getTextOfLatestToast());
		scan(s, "12345", "1");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
	}

	@Test
	public void barLengthAndCutRules() {
		// Length 13: 12345 (5 digits) is refused with msg_spec_002 formatted with 13, and WATER
		// (13 digits) is saved.
		MetaDao.setBarLen(db, BIZ, 13);
		SMScanActivity s = newDocument(sm);
		scan(s, "12345", "1");
		assertEquals(String.format(s.getString(R.string.msg_spec_002), 13), ShadowToast.getTextOfLatestToast());
		scan(s, WATER, "1");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		s.finish();

		// Length 0 switches the length check off; cut positions 3 and 9 keep WATER's characters at
		// 1-based positions 3 to 9 (substring(2, 9)), so 6901234567892 becomes 0123456.
		MetaDao.setBarLen(db, BIZ, 0);
		MetaDao.setBarCut(db, BIZ, 3);
		MetaDao.setBarCut2(db, BIZ, 9);
		s = newDocument(sm);
		scan(s, WATER, "1");
		assertEquals("0123456", String.valueOf(((java.util.Map) s.records.get(0)).get(DbConfig.scanBarFn)));
		scan(s, "1", "1"); // shorter than the cut's start: nothing is left of it
		assertEquals(s.getString(R.string.msg_spec_001), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
	}

	@Test
	public void fixedQuantitySavesOnTheBarcodeAlone() {
		// With quantity input off, the field keeps its preset value and the barcode's own action
		// saves.
		MetaDao.setQtyNi(db, BIZ, false);
		SMScanActivity s = newDocument(sm);
		// The preset is read from the field, so the expected total does not depend on its value.
		int fixed = Integer.parseInt(((EditText) s.editTexts.get(DbConfig.scanQtyFn)).getText().toString());
		enter(s, DbConfig.scanBarFn, WATER);
		enter(s, DbConfig.scanBarFn, "12345");
		assertEquals(2, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		// Two saves of the preset give 2 × fixed units.
		assertEquals(2 * fixed, ScanDA.count(db));
	}

	@Test
	public void savesPastTheTrialLimitAreRefused() {
		// With the stored count one below ParaDA.pt003, the first save goes through without a
		// dialog, and the second is refused with the textTryCq alert and no new row.
		MetaDao.setMpk001(db, BIZ, ParaDA.pt003 - 1);
		SMScanActivity s = newDocument(sm);
		// Cleared after setup, so a dialog shown while the screen opened is not mistaken for the
		// refusal.
		ShadowAlertDialog.reset();
		scan(s, WATER, "1");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		scan(s, "12345", "1");
		assertEquals(1, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		assertEquals(ParaDA.textTryCq, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	static View scanButton(ScanBaseActivity a) throws Exception {
		// flowView is a private field of ScanBaseActivity, read by reflection; the last test
		// expects it to be null when camera scan is off.
		java.lang.reflect.Field f = ScanBaseActivity.class.getDeclaredField("flowView");
		f.setAccessible(true);
		return (View) f.get(a);
	}

	static Intent volumeKey(ScanBaseActivity a) {
		// onKeyDown is called directly with volume down; the activity it starts, if any, comes
		// back from the shadow, and null means none was started.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void volumeKeyAndFloatingButtonStartTheCameraOnlyWhenCameraScanIsOn() throws Exception {
		SMScanActivity s = newDocument(sm);
		Intent capture = volumeKey(s);
		assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
		s.onActivityResult(R.id.decode, 0, null); // capture cancelled
		// AppStart.tap clicks the floating button, which must start CaptureActivity again.
		tap(scanButton(s));
		assertEquals(CaptureActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		s.finish();

		// With camera scan off in the parameters, the screen builds no floating button and the
		// volume key starts nothing.
		ParaDA.setCameraScan(db, false);
		s = newDocument(sm);
		assertNull(scanButton(s));
		assertNull(volumeKey(s));
	}
}
