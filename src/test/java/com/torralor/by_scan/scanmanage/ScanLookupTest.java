/*
 * Covers the two pickers reachable from scan entry. On the record screen, the barcode field's
 * button opens the index search screen (SDLLJLActivity) for result. On the entry screen, the
 * quantity field's button opens a content list (FCSActivity) built from the field's constant. Each
 * picker is built from the intent the shadow recorded, driven by clicks, and its result handed
 * back with AppStart.returnResult; the test then checks the form, the history rows and the ScanDA
 * totals.
 */
package com.torralor.by_scan.scanmanage;

import static com.torralor.by_scan.AppStart.idle;
import static com.torralor.by_scan.AppStart.waitFor;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.BIZ;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.WATER;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.enter;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.openDocument;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.scan;
import static com.torralor.by_scan.scanmanage.ScanEntryTest.scanTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.sd.SDLLJLActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ScanDA;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The entry screens' lookups: the index lookup on the record screen, the content list (FCS). */
@RunWith(RobolectricTestRunner.class)
public class ScanLookupTest {
	/**
	 * Runs after each test, whatever its outcome, and calls AppStart.endWorkers.
	 */
	@After
	public void endWorkers() {
		AppStart.endWorkers();
	}

	static final String SUGAR = "6901234567908"; // second sample index row

	/** The input-row button a field got (tag = field name). */
	static View buttonOf(ViewGroup rows, String field) {
		// Looks only at direct children of rows: the first ImageButton whose tag equals the field
		// name, skipping any other child that carries the same tag.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i);
			if (v instanceof android.widget.ImageButton && field.equals(v.getTag())) return v;
		}
		// Fails the test, rather than returning null, when the field has no button.
		throw new AssertionError("no button for " + field);
	}

	@Test
	public void recordScreenTakesABarcodeFromTheIndexLookup() {
		ActivityController<SMScanActivity> screen = openDocument(scanTab(AppStart.main()));
		SMScanActivity s = screen.get();
		SQLiteDatabase db = s.database;
		// One scan, so the history holds a single row, at position 1 below the header.
		scan(s, WATER, "2");
		// long-press the history row (below the header) opens the record screen
		s.listView.getOnItemLongClickListener().onItemLongClick(s.listView, null, 1, 0);
		// The record screen is started for result, so its intent comes from the shadow's
		// for-result record.
		Intent edit = shadowOf(s).getNextStartedActivityForResult().intent;
		ActivityController<SMSgActivity> recordScreen = Robolectric.buildActivity(SMSgActivity.class, edit).setup();
		SMSgActivity record = recordScreen.get();
		// The record screen opens with the saved barcode already filled in.
		assertEquals(WATER, ((EditText) record.inputFields.get(DbConfig.scanBarFn)).getText().toString());

		buttonOf(record.inputContainer, DbConfig.scanBarFn).performClick();
		ShadowActivity.IntentForResult look = shadowOf(record).getNextStartedActivityForResult();
		// The barcode button starts the index search with request code 3.
		assertEquals(3, look.requestCode);
		SDLLJLActivity index = Robolectric.buildActivity(SDLLJLActivity.class, look.intent).setup().get();
		((EditText) index.findViewById(com.torralor.by_scan.R.id.sdlljl_code_et)).setText(SUGAR);
		index.findViewById(com.torralor.by_scan.R.id.sdlljl_search_btn).performClick();
		ListView found = (ListView) index.findViewById(com.torralor.by_scan.R.id.sdlljl_list_lv);
		// The search fills its list in the background, so waitFor polls until at least one row
		// appears.
		waitFor(() -> found.getCount() > 0);
		// Picking row 0 sets the search screen's result, which returnResult then delivers to the
		// record screen.
		found.performItemClick(null, 0, 0);
		AppStart.returnResult(recordScreen, index);
		assertEquals("绿茶", record.formData.get(DbConfig.scanMingFn)); // the pick is checked on its return
		// Lets queued main-looper work from the pick's return finish before the save.
		idle();
		record.saveButton.performClick();

		// After saving, the record screen's result returns to the entry screen: its newest history
		// row holds SUGAR, the document still has one row, and loadLatest finds a saved row for
		// SUGAR.
		AppStart.returnResult(screen, record);
		Map row = (Map) s.records.get(0);
		assertEquals(SUGAR, row.get(DbConfig.scanBarFn));
		assertEquals(1, ScanDA.countByKey(db, com.torralor.scan.ParaDA.defaultPrefix));
		assertTrue(ScanDA.loadLatest(db, SUGAR, new java.util.HashMap<String, Object>()));
	}

	@Test
	public void quantityPickedFromTheContentList() {
		com.torralor.by_scan.scanmanage.SMActivity sm = scanTab(AppStart.main());
		// The quantity field's constant "6\n12" is two newline-separated choices, which the
		// content list shows as 2 rows.
		MetaDao.updateFieldConstant(sm.database, BIZ, DbConfig.scanQtyFn, MetaDao.mtSm, "6\n12");
		ActivityController<SMScanActivity> screen = openDocument(sm);
		SMScanActivity s = screen.get();
		// Only the barcode is entered; the quantity comes from the list pick.
		enter(s, DbConfig.scanBarFn, WATER);
		buttonOf(s.inputLayout, DbConfig.scanQtyFn).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
		FCSActivity list = Robolectric.buildActivity(FCSActivity.class, pick.intent).setup().get();
		assertEquals(2, list.fcvListView.getCount());
		// Row 1 is the 12, so once the result returns the document's total is 12.
		list.fcvListView.performItemClick(null, 1, 0);
		AppStart.returnResult(screen, list);
		assertEquals(12, ScanDA.count(s.database));
	}
}
