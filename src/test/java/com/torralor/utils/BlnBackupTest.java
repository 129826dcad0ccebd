/*
 * Writes a .bln backup with a known server address and checks the address is not readable in the
 * file. It then changes the server, restores from the backup and checks the old address returns. A
 * damaged file must be refused and must leave the restored settings unchanged. importFromBln takes
 * only a file name, which is resolved in the folder exportToBln wrote to.
 */
package com.torralor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.torralor.by_scan.SpActivity;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The local .bln backup (AES) as the general-settings screen writes and restores it. */
@RunWith(RobolectricTestRunner.class)
public class BlnBackupTest {
	@Test
	public void backupIsEncryptedAndRestoresTheSettings() throws Exception {
		SpActivity app = Robolectric.buildActivity(SpActivity.class).create().get();
		SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
		assertEquals("", ParaDA.setServer(db, "192.168.77.31"));
		Map<String, Object> bag = new HashMap<>();

		assertEquals("", SpreadsheetImporter.exportToBln(db, bag));

		File backup = new File((String) bag.get(DbConfig.globalFileKey));
		assertTrue(backup.getName(), backup.getName().endsWith(".bln"));
		// ISO-8859-1 maps every byte to one character, so any plain-text copy of the address would
		// show up in the search.
		String written = new String(Files.readAllBytes(backup.toPath()), "ISO-8859-1");
		assertFalse(written.contains("192.168.77.31"));

		assertEquals("", ParaDA.setServer(db, "10.0.0.9"));
		assertEquals("", SpreadsheetImporter.importFromBln(db, new HashMap<>(), backup.getName()));
		// Restoring writes the database, and serverName changes only when loadParams reloads it.
		ParaDA.loadParams(app, db);
		assertEquals("192.168.77.31", ParaDA.serverName);

		File damaged = new File(backup.getParentFile(), "damaged.bln");
		Files.write(damaged.toPath(), "corrupted".getBytes("ISO-8859-1"));
		assertFalse(SpreadsheetImporter.importFromBln(db, new HashMap<>(), damaged.getName()).isEmpty());
		ParaDA.loadParams(app, db);
		// The refused import left the value from the first restore in place.
		assertEquals("192.168.77.31", ParaDA.serverName);
	}
}
