/*
 * Drives the settings tab's two screens under Robolectric, starting from the app itself. The
 * general screen's password, option boxes and output formats are saved and then read back with
 * ParaDA.loadParams. Settings are backed up to and restored from both the PC program and a local
 * file. The PC screen saves the server and port, refuses bad values and tests the connection.
 * Before any network step, tests point ParaDA's server and port at the PcProgram rule's port.
 */
package com.torralor.by_scan.settings;

import static com.torralor.by_scan.AppStart.open;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.tab;
import static com.torralor.by_scan.AppStart.toastAfter;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.MmyzActivity;
import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.utils.StoragePaths;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings tab: general settings (SzTyszActivity) and PC-communication settings (SzTxszActivity). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
	/**
	 * Both rules wrap every test. The PcProgram rule supplies the port, folder and recorded
	 * requests that the backup and connection checks read, and it can be stopped mid-test.
	 */
	@Rule
	public TestRule params = AppStart.keepParams();
	@Rule
	public AppStart.PcProgram pc = new AppStart.PcProgram();

	/**
	 * performClick runs the view's click listener at once, so a toast or started activity can be
	 * checked on the next line.
	 */
	static void click(android.app.Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * setChecked fires the box's change listener only when the state actually changes, so setting
	 * an already checked box to true does nothing.
	 */
	static void check(SzTyszActivity ty, int id, boolean on) {
		((CheckBox) ty.findViewById(id)).setChecked(on);
	}

	@Test
	public void generalSettingsAreStoredAndPasswordGuardsTheTab() {
		MainActivity main = AppStart.main();
		SzTyszActivity ty = open(tab(main, R.id.main_sz, SzActivity.class), R.id.sz_tysz_btn, SzTyszActivity.class);
		EditText pw = ty.findViewById(R.id.tysz_pw_et);
		// An empty password field must answer with msg_sztysz_012. After a filled-in save the test
		// expects msg_sztysz_013 and an emptied field.
		click(ty, R.id.tysz_save_btn);
		assertEquals(ty.getString(R.string.msg_sztysz_012), ShadowToast.getTextOfLatestToast());
		pw.setText("4321");
		click(ty, R.id.tysz_save_btn);
		assertEquals(ty.getString(R.string.msg_sztysz_013), ShadowToast.getTextOfLatestToast());
		assertEquals("", pw.getText().toString());
		// Each flag is set to the opposite of its current value, so the read-back below proves the
		// save changed it whatever the defaults were.
		boolean camera = !ParaDA.cameraScanFlag, autoClear = !ParaDA.autoClearFlag, header = !ParaDA.outputHeaderFlag;
		// This box is read back below as ParaDA.noPwFlag being true, and the tab guard checked at
		// the end depends on it.
		check(ty, R.id.tysz_xymm_cb, true);
		check(ty, R.id.tysz_camerascan_cb, camera);
		check(ty, R.id.tysz_autoclearecmptybill_cb, autoClear);
		check(ty, R.id.tysz_output_header_cb, header);
		// turning every format off keeps one on: CSV comes back when XLS or TXT was the last one, else XLS
		check(ty, R.id.tysz_output_xls_cb, true);
		check(ty, R.id.tysz_output_csv_cb, true);
		check(ty, R.id.tysz_output_txt_cb, true);
		// Trace: with all three formats on, CSV and then XLS are turned off, which leaves TXT
		// alone. Turning TXT off would leave none, so the screen checks CSV again.
		check(ty, R.id.tysz_output_csv_cb, false);
		check(ty, R.id.tysz_output_xls_cb, false);
		check(ty, R.id.tysz_output_txt_cb, false);
		assertTrue(((CheckBox) ty.findViewById(R.id.tysz_output_csv_cb)).isChecked());
		// CSV is now the only format on, so turning it off brings XLS back. XLS alone is what the
		// reload below must find stored.
		check(ty, R.id.tysz_output_csv_cb, false);
		assertTrue(((CheckBox) ty.findViewById(R.id.tysz_output_xls_cb)).isChecked());

		// Reloads ParaDA's static fields from the screen's database, so the asserts compare stored
		// values rather than what the boxes show.
		ParaDA.loadParams(ty, ty.database);
		assertEquals("4321", ParaDA.pwValue);
		assertTrue(ParaDA.noPwFlag && ParaDA.outputXlsFlag && !ParaDA.outputCsvFlag && !ParaDA.outputTxtFlag);
		// The three flags are joined into one string, such as "truefalsetrue", so a single assert
		// compares all three and reports them together.
		assertEquals(camera + "" + autoClear + header, ParaDA.cameraScanFlag + "" + ParaDA.autoClearFlag + ParaDA.outputHeaderFlag);
		// with the password on, the settings tab asks for it first
		main.findViewById(R.id.main_home).performClick();
		// Leaving for the home tab and tapping settings again is the switch that must hit the
		// guard. It is seen as MmyzActivity started for a result.
		main.findViewById(R.id.main_sz).performClick();
		assertEquals(MmyzActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/**
	 * Taps a restore button, confirms the alert and waits for the file list. It expects exactly
	 * one backup, picks it and requires the toast "OK".
	 */
	void restoreFrom(SzTyszActivity ty, int button) {
		click(ty, button);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Polled rather than checked once, because the list dialog may not be up right after the
		// confirmation.
		waitFor(() -> ty.listDialog != null && ty.listDialog.isShowing());
		ListView files = ty.listDialog.findViewById(R.id.listdialogview_lv);
		assertEquals(1, files.getCount());
		assertEquals("OK", toastAfter(() -> files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0)));
		// Cleared so that a second call waits for its own dialog instead of passing on this one.
		ty.listDialog = null;
	}

	@Test
	public void settingsAreBackedUpAndRestoredThroughThePcAndALocalFile() {
		SzTyszActivity ty = open(startTab(R.id.main_sz, SzActivity.class), R.id.sz_tysz_btn, SzTyszActivity.class);
		// Loopback plus the rule's port sends the backup to the test's PC program.
		ParaDA.setServer(ty.database, "127.0.0.1");
		ParaDA.setPort(ty.database, pc.getPort());
		EditText user = ty.findViewById(R.id.tysz_user_et);
		user.setText("clerk-1");
		// This saved name, clerk-1, is the value each restore must bring back.
		click(ty, R.id.tysz_saveuser_btn);

		// The PC program's backup folder must then hold exactly one file, and the success toast is
		// msg_sztysz_016 formatted with that file's name.
		String pcDone = toastAfter(() -> click(ty, R.id.tysz_bf_btn));
		String[] onPc = new File(pc.getFolder(), "backup").list();
		assertEquals(1, onPc.length);
		assertEquals(String.format(ty.getString(R.string.msg_sztysz_016), onPc[0]), pcDone);
		toastAfter(() -> click(ty, R.id.tysz_bftoLocal_btn));
		// Only names ending in .bln are counted, so other files in the backup directory do not
		// change the count of one.
		String[] local = new File(StoragePaths.getBackupDir()).list((d, n) -> n.endsWith(".bln"));
		assertEquals(1, local.length);

		user.setText("clerk-2");
		// The name is changed to clerk-2 before restoring, so the restore is visible only if
		// clerk-1 returns in both ParaDA.userName and the field.
		click(ty, R.id.tysz_saveuser_btn);
		restoreFrom(ty, R.id.tysz_hy_btn);
		assertEquals("clerk-1", ParaDA.userName);
		assertEquals("clerk-1", user.getText().toString());

		user.setText("clerk-3");
		click(ty, R.id.tysz_saveuser_btn);
		restoreFrom(ty, R.id.tysz_hyfromlocal_btn);
		assertEquals("clerk-1", user.getText().toString());
	}

	@Test
	public void pcServerAndPortAreSavedAndTheConnectionTested() {
		SzTxszActivity tx = open(startTab(R.id.main_sz, SzActivity.class), R.id.sz_txsz_btn, SzTxszActivity.class);
		EditText server = tx.findViewById(R.id.txxz_server_et);
		EditText port = tx.findViewById(R.id.txxz_port_et);
		// The port field opens filled with ParaDA.portNumber.
		assertEquals(String.valueOf(ParaDA.portNumber), port.getText().toString());
		server.setText("127.0.0.1");
		port.setText(String.valueOf(pc.getPort()));
		click(tx, R.id.txxz_bcsz_btn);
		assertEquals(tx.getString(R.string.msg_bcszok), ShadowToast.getTextOfLatestToast());
		// The port is set to 1 so the assert below can only pass if loadParams read the saved port
		// back from the database.
		ParaDA.portNumber = 1;
		ParaDA.loadParams(tx, tx.database);
		assertEquals("127.0.0.1:" + pc.getPort(), ParaDA.serverName + ":" + ParaDA.portNumber);

		// A good connection test shows msg_csljok, finishes the screen and leaves exactly one
		// request at the PC program.
		String ok = toastAfter(() -> click(tx, R.id.txxz_cslj_btn));
		assertEquals(tx.getString(R.string.msg_csljok), ok);
		waitFor(tx::isFinishing);
		assertEquals(1, pc.getRequests().size());

		// With the PC program stopped, the reopened screen still shows the saved port. The test
		// then fails with the connection error text, and the screen stays open.
		pc.stop();
		SzTxszActivity again = open(startTab(R.id.main_sz, SzActivity.class), R.id.sz_txsz_btn, SzTxszActivity.class);
		assertEquals(String.valueOf(pc.getPort()), ((EditText) again.findViewById(R.id.txxz_port_et)).getText().toString());
		String failed = toastAfter(() -> click(again, R.id.txxz_cslj_btn));
		assertTrue(failed, failed.contains("refused"));
		assertFalse(again.isFinishing());
	}

	@Test
	public void badServerOrPortIsRefusedAndNotSaved() {
		SzTxszActivity tx = open(startTab(R.id.main_sz, SzActivity.class), R.id.sz_txsz_btn, SzTxszActivity.class);
		EditText server = tx.findViewById(R.id.txxz_server_et);
		EditText port = tx.findViewById(R.id.txxz_port_et);
		int saved = ParaDA.portNumber;
		// A server of only spaces counts as empty: the toast is msg_fwzjbnwk and focus moves to
		// the server field.
		server.setText("  ");
		port.setText("9200");
		click(tx, R.id.txxz_bcsz_btn);
		assertEquals(tx.getString(R.string.msg_fwzjbnwk), ShadowToast.getTextOfLatestToast());
		assertTrue(server.hasFocus());
		server.setText("10.0.0.2");
		port.setText("");
		click(tx, R.id.txxz_bcsz_btn);
		assertEquals(tx.getString(R.string.msg_fwdkbnwk), ShadowToast.getTextOfLatestToast());
		// Zero, 65536 and a value with a letter are each refused with msg_fwdkwx, by both save and
		// test. The first assert argument names the bad value if it fails.
		for (String bad : new String[] {"0", "65536", "90x"}) {
			port.setText(bad);
			click(tx, R.id.txxz_bcsz_btn);
			assertEquals(bad, tx.getString(R.string.msg_fwdkwx), ShadowToast.getTextOfLatestToast());
			click(tx, R.id.txxz_cslj_btn);
			assertEquals(bad, tx.getString(R.string.msg_fwdkwx), ShadowToast.getTextOfLatestToast());
		}
		// The connection test never got as far as its progress dialog.
		assertFalse(tx.progressDialog3.isShowing());
		ParaDA.loadParams(tx, tx.database);
		// Nothing from the refused attempts was stored: the port is unchanged and the server is
		// not 10.0.0.2.
		assertEquals(saved, ParaDA.portNumber);
		assertNotEquals("10.0.0.2", ParaDA.serverName);
	}
}
