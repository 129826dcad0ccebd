/*
 * Checks the SQLite data layer that DatabaseHelper creates and seeds: the tables and the added
 * category column, the enabled categories and the default parameters, then scan saving with
 * repeated barcodes, then the trial save limit. Each test reloads the ParaDA statics from this
 * database in the setup. The helpers share ParaDA's static fields: openDocument sets outputName
 * and defaultPrefix, and record and submit read them, so openDocument must run before either. The
 * data-layer calls return an empty string on success, which nearly every assertion relies on.
 */
package com.torralor.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torralor.system.LangTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The data layer as SpActivity.initDatabase opens it, with the SoTool stand-in under it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private Application app;
	private SQLiteDatabase db;

	/**
	 * The ParaDA parameters and the multi-language cache are static, so they are reloaded from
	 * this database before each test rather than kept from an earlier one.
	 */
	@Before
	public void openDatabase() {
		app = RuntimeEnvironment.getApplication();
		LangTool.setApplication(app);
		db = new DatabaseHelper(app).getReadableDatabase();
		MultiLangTblDA.reloadCache(db);
		ParaDA.loadParams(app, db);
	}

	/** Opens a new document of the default business the way the scan manager does. */
	private void openDocument() {
		// createSmd fills smd with the new document's category, and its name becomes
		// defaultPrefix, which record stores in the category column of every row.
		ParaDA.outputName = DbConfig.csMryw;
		ParaDA.loadAll(db, ParaDA.outputName);
		Map smd = new HashMap();
		assertEquals("", CategoryDao.createSmd(db, ParaDA.outputName, smd));
		ParaDA.defaultPrefix = (String) smd.get(DbConfig.cateMingFn);
	}

	private Map<String, Object> record(String bar, int qty) {
		Map<String, Object> values = new HashMap<>();
		values.put(DbConfig.scanCateFn, ParaDA.defaultPrefix);
		values.put(DbConfig.scanBarFn, bar);
		values.put(DbConfig.scanQtyFn, qty);
		return values;
	}

	/** SMScanActivity.submitRecord after BarcodeChecker.checkBarcodeRepeat: a repeat adds its quantity. */
	private String submit(String bar, int qty) {
		Map<String, Object> values = record(bar, qty);
		Map<String, Object> state = new HashMap<>();
		assertEquals("", BarcodeChecker.checkBarcodeRepeat(db, values, state, null));
		// A repeat is marked by tmcfKey in state. The key must be present, or unboxing the null
		// Boolean throws. With qtyFkFlag off, the repeat's quantity goes onto the existing row
		// found by scanIdKey instead of into a new row.
		if ((Boolean) state.get(DbConfig.tmcfKey) && !ParaDA.qtyFkFlag) {
			assertTrue(ParaDA.qtyLjFlag);
			return ScanDA.updateGssl(db, (Integer) state.get(DbConfig.scanIdKey), qty);
		}
		return ScanDA.save(app, db, values);
	}

	@Test
	public void freshDatabaseHoldsSchemaCategoriesAndParameters() {
		String[] tables = { DbConfig.paraTn, DbConfig.cateTn, DbConfig.metaTn, DbConfig.indexTn, DbConfig.scanTn,
				DbConfig.dbScanTn, DbConfig.smTn, DbConfig.multiLangTblTn };
		for (String t : tables) {
			// Counting the sqlite_master rows with that name gives 1 only when the table exists.
			assertEquals(t, 1, DbInitializer.queryCount(db, "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
					new String[] { t }));
		}
		// the version 2 column added on a fresh install
		for (String t : new String[] { DbConfig.scanTn, DbConfig.dbScanTn }) {
			// A limit of "0" returns no rows, but the cursor still lists the columns, so the
			// schema is checked without needing data.
			Cursor c = db.query(t, null, null, null, null, null, null, "0");
			assertTrue(t, c.getColumnIndex(DbConfig.scanICateFn) >= 0);
			c.close();
		}

		List<Map> indexes = new ArrayList<>();
		List<Map> businesses = new ArrayList<>();
		assertEquals("", CategoryDao.listEnabled(db, indexes));
		assertEquals("", CategoryDao.listAllEnabled(db, businesses));
		// Each entry of csSyCatas gives one enabled index category.
		assertEquals(DbConfig.csSyCatas.length, indexes.size());
		assertFalse(businesses.isEmpty());
		List<Object> names = new ArrayList<>();
		for (Map m : indexes) names.add(m.get(DbConfig.cateMingFn));
		for (Map m : businesses) {
			names.add(m.get(DbConfig.cateMingFn));
			assertNotEquals("", String.valueOf(m.get(DbConfig.cateDisMingFn)));
		}
		assertTrue(names.contains(DbConfig.csMrsy));
		assertTrue(names.contains(DbConfig.csMryw));
		// the default business has its field settings and the index its sample rows
		ParaDA.loadAll(db, DbConfig.csMryw);
		assertTrue(ParaDA.smSdCodes.length > 0);
		assertTrue(DbInitializer.queryCount(db, "SELECT * FROM " + DbConfig.indexTn, null) > 0);

		assertEquals(DbConfig.defTxseServer, ParaDA.getPara(db, ParaDA.paraKeyServer, "-"));
		assertEquals(String.valueOf(DbConfig.defTxszPort), ParaDA.getPara(db, ParaDA.paraKeyPort, "-"));
		assertEquals(DbConfig.defTxszCharset, ParaDA.charsetName);
		assertFalse(ParaDA.authFlag);
		assertFalse(ParaDA.isValidLicense(db));
	}

	@Test
	public void repeatedBarcodeAddsItsQuantityToTheSavedRecord() {
		openDocument();
		assertEquals("", submit("6901234567892", 2));
		assertEquals("", submit("6901234567892", 3));
		assertEquals("", submit("6909876543210", 1));

		// Worked numbers: the bars are 2 and 3 of the first barcode and 1 of the second. That
		// gives two rows under the prefix, and count returns 6, the 2+3+1 quantities.
		assertEquals(2, ScanDA.countByKey(db, ParaDA.defaultPrefix));
		assertEquals(6, ScanDA.count(db));
		Map<String, Object> latest = new HashMap<>();
		Map<String, Object> first = new HashMap<>();
		// The last argument picks a row counting back from the newest: 0 is the latest insert and
		// 1 the one before it.
		assertEquals("", ScanDA.getLastMap(app, db, latest, ParaDA.llxsSdCodes, 0));
		assertEquals("", ScanDA.getLastMap(app, db, first, ParaDA.llxsSdCodes, 1));
		assertEquals("6909876543210", latest.get(DbConfig.scanBarFn));
		assertEquals("6901234567892", first.get(DbConfig.scanBarFn));
		// The first barcode's row holds 2+3 after the repeat was added to it.
		assertEquals("5", String.valueOf(first.get(DbConfig.scanQtyFn)));
	}

	@Test
	public void trialLimitRefusesSavesPastItEvenAfterAConfigRestore() {
		openDocument();
		StringBuffer backup = new StringBuffer();
		// The parameters are copied out before any scan, so the restore below puts back values
		// from before the limit was reached.
		assertEquals("", ParaDA.queryBuffer(db, backup));
		for (int i = 0; i < ParaDA.pt001; i++) {
			assertEquals("", ScanDA.save(app, db, record("B" + i, 1)));
		}
		String refused = ScanDA.save(app, db, record("B-over", 1));
		// Only pt001 saves fit, and the next one returns errTryCq without inserting.
		assertEquals(ParaDA.errTryCq, refused);
		assertTrue(ParaDA.isErrTryCq(refused));
		assertEquals(ParaDA.pt001, ScanDA.countByKey(db, ParaDA.defaultPrefix));

		// restoring the parameters saved before the scans (as SyncHelper/SpreadsheetImporter do) keeps the count
		ParaDA.clearAll(db);
		assertEquals("", ParaDA.insertBuffer(db, backup, 0, new HashMap()));
		// The refusal still comes after the old parameter rows are put back, so restoring a backup
		// does not undo the limit.
		assertEquals(ParaDA.errTryCq, ScanDA.save(app, db, record("B-over", 1)));
		assertEquals(ParaDA.pt001, ScanDA.countByKey(db, ParaDA.defaultPrefix));
	}
}
