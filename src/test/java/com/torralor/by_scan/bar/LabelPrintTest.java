package com.torralor.by_scan.bar;

import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torralor.by_scan.HomeActivity;
import com.torralor.by_scan.R;
import com.torralor.by_scan.sd.SelectSDActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.scan.ParaDA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Label printing from the home tab, through the printer stand-in. PrintTool shows its status popup in a
 * nested Looper.loop() that a handler ends by throwing, so these tests run in LEGACY looper mode with the main looper
 * paused before each print (see PrinterStandIn).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.LEGACY)
@Config(shadows = PrinterStandIn.ShadowPrinterDevice.class)
public class LabelPrintTest {
	/**
	 * Records every byte sent to the printer; tests read it back with sent().
	 */
	PrinterStandIn printer;
	/**
	 * Kept so tests can pause, stop, restart and resume the print screen, which makes it read the
	 * stored printer again.
	 */
	ActivityController<PrintActivity> printScreen;
	PrintActivity print;
	/**
	 * Barcode of the first record in the default index, used as a code the print screen knows.
	 */
	String code;

	/** Starts the app, taps the label-print tool on the home tab and picks the default index. */
	@Before
	public void openPrintScreenFromHomeTab() {
		printer = PrinterStandIn.install();
		HomeActivity home = startTab(R.id.main_home, HomeActivity.class);
		AdapterView<?> tools = home.findViewById(R.id.home_tools_gv);
		// Finds the tool by its "id" value rather than by position, so the grid's order does not
		// matter.
		for (int i = 0; i < tools.getAdapter().getCount(); i++) {
			if (((Map<?, ?>) tools.getAdapter().getItem(i)).get("id").equals(R.id.home_printbar)) shadowOf(tools).performItemClick(i);
		}
		SelectSDActivity indexes = next(home, SelectSDActivity.class);
		ListView list = indexes.findViewById(R.id.sd_lv);
		list.getAdapter().getView(0, null, list).findViewById(R.id.syli_syming_btn).performClick();
		printScreen = started(indexes, PrintActivity.class);
		print = printScreen.get();
		Map<String, Object> first = new HashMap<String, Object>();
		IndexDataAccess.queryFirstMap(print.database, first, DbConfig.csMrsy);
		code = String.valueOf(first.get(DbConfig.indexBarFn));
	}

	@Test
	public void labelsGoToThePairedPrinterChosenFromTheBarSettings() throws Exception {
		print.codeEdit.setText(code);
		print.copiesEdit.setText("2");
		print.printButton.performClick();
		// no printer chosen yet: the bar settings open, and from them the list of paired printers
		assertEquals(print.getString(R.string.msg_print_003), ShadowToast.getTextOfLatestToast());
		ActivityController<BarsetActivity> barset = started(print, BarsetActivity.class);
		barset.get().printButton.performClick();
		PrintmanagerActivity printers = next(barset.get(), PrintmanagerActivity.class);
		ListView list = printers.findViewById(R.id.printmanager_lv);
		assertEquals(PrinterStandIn.NAME, ((Map<?, ?>) list.getAdapter().getItem(0)).get("DeviceName"));
		shadowOf(list).performItemClick(0);
		// Picking the first paired device stores its address as the printer for the default index.
		assertEquals(PrinterStandIn.ADDRESS, MetaDao.getPrinter(print.database, DbConfig.csMrsy));

		// The restart makes the print screen read the printer that was just stored.
		printScreen.pause().stop().restart().resume();
		String label = String.valueOf(barset.get().field1Text.getText());
		ShadowLooper.pauseMainLooper();
		print.printButton.performClick();
		String sent = new String(printer.sent(), "GB2312");
		// Split with limit -1 keeps trailing empty pieces, so pieces minus one counts the matches:
		// "xAyAz" gives 3 pieces, 2 matches, one per copy.
		assertEquals(2, sent.split(code, -1).length - 1);
		assertEquals(2, sent.split(label, -1).length - 1);
		// After a print the code field is left empty.
		assertEquals("", print.codeEdit.getText().toString());
	}

	@Test
	public void printersPairedAreListedOnceBluetoothIsSwitchedOnForTheList() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> paired = adapter.getBondedDevices();
		shadowOf(adapter).setEnabled(false);
		// Bluetooth is switched off with no paired devices; the real set is kept to restore later.
		shadowOf(adapter).setBondedDevices(Collections.<BluetoothDevice>emptySet());
		print.findViewById(R.id.title_rbtn_btn).performClick();
		ActivityController<BarsetActivity> barset = started(print, BarsetActivity.class);
		barset.get().printButton.performClick();
		ActivityController<PrintmanagerActivity> printers = started(barset.get(), PrintmanagerActivity.class);
		// With Bluetooth off, the printer list asks for ACTION_REQUEST_ENABLE before it lists
		// anything.
		Intent enable = shadowOf(printers.get()).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());

		// the user lets Bluetooth be switched on
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(paired);
		// The result is delivered while the screen is paused and then resumed, the order a device
		// would use after the enable dialog.
		printers.pause();
		shadowOf(printers.get()).receiveResult(enable, Activity.RESULT_OK, null);
		printers.resume();
		ListView list = printers.get().findViewById(R.id.printmanager_lv);
		assertEquals(PrinterStandIn.NAME, ((Map<?, ?>) list.getAdapter().getItem(0)).get("DeviceName"));
		assertEquals(PrinterStandIn.ADDRESS, MetaDao.getPrinter(print.database, DbConfig.csMrsy));
	}

	@Test
	public void barSettingsPickTheLabelsFieldsAndPrintATestLabel() throws Exception {
		print.findViewById(R.id.title_rbtn_btn).performClick();
		ActivityController<BarsetActivity> barset = started(print, BarsetActivity.class);
		BarsetActivity settings = barset.get();
		settings.field1Text.performClick();
		ActivityController<TagfieldsetActivity> fields = started(settings, TagfieldsetActivity.class);
		TagfieldsetActivity tag = fields.get();
		ListView list = tag.findViewById(R.id.tagfieldset_fields_lv);
		// Picks a row other than the one already selected, so the click changes the field.
		int pick = tag.selectedIndex == 0 ? 1 : 0;
		list.getAdapter().getView(pick, null, list).findViewById(R.id.indexfieldli_dqfield_rb).performClick();
		tag.pttCheck.setChecked(true);
		// Leaving the field screen and resuming the bar settings makes them show the new field.
		fields.pause().stop();
		barset.pause().resume();
		String name = String.valueOf(tag.fieldItems.get(pick).get(DbConfig.metaMingFn));
		assertTrue(settings.field1Text.getText().toString().startsWith(name + ":"));

		MetaDao.setPrinter(settings.database, DbConfig.csMrsy, PrinterStandIn.ADDRESS);
		barset.pause().resume();
		ShadowLooper.pauseMainLooper();
		settings.testButton.performClick();
		String sent = new String(printer.sent(), "GB2312");
		// The test label carries the first field's text on its own line and the barcode text
		// followed by a blank line.
		assertTrue(sent, sent.contains(settings.field1Text.getText().toString() + "\n"));
		assertTrue(sent, sent.contains(settings.barText.getText().toString() + "\n\n"));
	}

	@Test
	public void aPrinterThatRefusesOrIsOutOfPaperIsReportedAndPrintsPastTheTrialAreRefused() throws Exception {
		MetaDao.setPrinter(print.database, DbConfig.csMrsy, PrinterStandIn.ADDRESS);
		printScreen.pause().stop().restart().resume();
		// A printer that refuses the connection is reported with toast msg_btspp_003.
		printer.setRefusing(true);
		print.codeEdit.setText(code);
		print.copiesEdit.setText("1");
		ShadowLooper.pauseMainLooper();
		print.printButton.performClick();
		assertEquals(print.getString(R.string.msg_btspp_003), ShadowToast.getTextOfLatestToast());

		printer.setRefusing(false);
		// With the status set to 4, the print is reported with toast msg_printbartool_003.
		printer.setStatus(4);
		print.codeEdit.setText(code);
		print.printButton.performClick();
		assertEquals(print.getString(R.string.msg_printbartool_003), ShadowToast.getTextOfLatestToast());

		// After the ParaDA.getIndexedPara call for smDybqVal and pt002, a print sends no more
		// bytes and the dialog shows ParaDA.textTryCq.
		int before = printer.sent().length;
		ParaDA.getIndexedPara(print.database, ParaDA.smDybqVal, ParaDA.pt002);
		print.codeEdit.setText(code);
		print.printButton.performClick();
		assertEquals(before, printer.sent().length);
		assertEquals(ParaDA.textTryCq, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
