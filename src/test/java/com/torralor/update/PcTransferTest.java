package com.torralor.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.SpActivity;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Requests built by SyncHelper, sent through ExportSession to the PC program stand-in, replies parsed. */
@RunWith(RobolectricTestRunner.class)
public class PcTransferTest {
	private SpActivity app;
	private SQLiteDatabase db;
	private PcProgramStandIn pc;

	@Before
	public void start() throws Exception {
		app = Robolectric.buildActivity(SpActivity.class).create().get();
		db = new DatabaseHelper(app).getWritableDatabase();
		// Port 0 takes any free port, and the log goes to an in-memory stream that nothing reads.
		pc = PcProgramStandIn.start(Files.createTempDirectory("pc").toFile(), 0, new PrintStream(new ByteArrayOutputStream()));
		// as the PC-settings screen saves them
		assertEquals("", ParaDA.setServer(db, "127.0.0.1"));
		assertEquals("", ParaDA.setPort(db, pc.getPort()));
	}

	@After
	public void stop() {
		// In the second test the program is already stopped, so stop runs a second time here.
		pc.stop();
	}

	/** The simple-scan upload loop of JdsmUploadTask. */
	private String upload(Map<String, Object> shared) {
		ExportSession session = SyncHelper.createDefaultClient();
		shared.put(DbConfig.globalOffsetKey, 0);
		// The file name starts empty, so it stays empty when uploadRecords never gets as far as a
		// reply.
		shared.put(DbConfig.globalFileKey, "");
		shared.put(DbConfig.smtKey, ParaDA.smJdsmVal);
		String error = SyncHelper.uploadRecords(session, db, shared);
		// The session is closed whatever the upload returned.
		session.close();
		return error;
	}

	@Test
	public void uploadStoresTheRecordsOnThePcAndKeepsTheFileItNamed() throws Exception {
		assertEquals("", ScanDao.saveRecord(app, db, ScanDao.createRecord(ParaDA.smJdsmVal, "6901234567892", 3)));
		assertEquals("", ScanDao.saveRecord(app, db, ScanDao.createRecord(ParaDA.smJdsmVal, "4006381333931", 1)));
		Map<String, Object> shared = new HashMap<>();

		assertEquals("", upload(shared));

		String file = (String) shared.get(DbConfig.globalFileKey);
		assertTrue(file, file.endsWith(".csv"));
		// The file is decoded with ParaDA.charsetName, the charset the records were sent in.
		String stored = new String(Files.readAllBytes(new File(pc.getFolder(), "records/" + file).toPath()), ParaDA.charsetName);
		// Each record is stored as "barcode,quantity," followed by further fields.
		assertTrue(stored, stored.contains("6901234567892,3,"));
		assertTrue(stored, stored.contains("4006381333931,1,"));
	}

	@Test
	public void errorsOfThePcProgramAndOfTheConnectionReachTheCaller() {
		// the PC program answers with an error reply: no such backup
		assertEquals("backup not found: none.bln", SyncHelper.importData(SyncHelper.createDefaultClient(), db, new HashMap<>(), "none.bln"));

		// the PC program is not running: the transport error is returned, nothing is parsed
		pc.stop();
		assertEquals("", ScanDao.saveRecord(app, db, ScanDao.createRecord(ParaDA.smJdsmVal, "6901234567892", 1)));
		Map<String, Object> shared = new HashMap<>();
		String error = upload(shared);
		assertFalse(error.isEmpty());
		// After the transport error the file name is still the empty string set by upload.
		assertEquals("", shared.get(DbConfig.globalFileKey));
	}
}
