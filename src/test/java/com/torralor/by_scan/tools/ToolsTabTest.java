/*
 * Runs each tool from the app's start under Robolectric with Chinese resources. Simple scan and
 * repeat-check scan save, list, delete, upload, export and clear records. The wireless scanner is
 * configured, checks codes against a linked index, has the PC type the formatted code and uploads.
 * Search lists index and scan-record hits. Records are read through ScanDao, uploads from the PC
 * program's records folder as GBK, and exports from the path in the done message as GB2312. Each
 * test stores the PcProgram rule's port with ParaDA.setPort before anything is sent, and workers
 * are ended after every test.
 */
package com.torralor.by_scan.tools;

import static com.torralor.by_scan.AppStart.confirm;
import static com.torralor.by_scan.AppStart.doneMessage;
import static com.torralor.by_scan.AppStart.idle;
import static com.torralor.by_scan.AppStart.open;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.started;
import static com.torralor.by_scan.AppStart.text;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.HomeActivity;
import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.by_scan.sd.SdqhforWXSMActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDao;
import com.torralor.scan.WxScanConfig;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The tools tab and the home tab's tool shortcuts, each job run from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ToolsTabTest {
	@After
	public void endWorkers() {
		AppStart.endWorkers();
	}

	@Rule
	public AppStart.PcProgram pc = new AppStart.PcProgram();

	/** Starts the app and opens a tool from the home tab's tool grid (position as HomeActivity lists them). */
	static <T extends Activity> ActivityController<T> fromHome(int position, Class<T> cls) {
		HomeActivity home = startTab(R.id.main_home, HomeActivity.class);
		// A grid tap through the shadow runs the item click listener for that position, and
		// started then builds the activity the home screen launched.
		shadowOf((AdapterView<?>) home.findViewById(R.id.home_tools_gv)).performItemClick(position);
		return started(home, cls);
	}

	/**
	 * Fills a fresh list with the rows ScanDao holds for one scan type, such as ParaDA.smJdsmVal.
	 * Callers compare its size or its bar values.
	 */
	static List<Map<String, Object>> records(ScanBaseActivity screen, int smt) {
		List<Map<String, Object>> list = new ArrayList<>();
		ScanDao.queryRecordMaps(screen.database, list, smt);
		return list;
	}

	/**
	 * Keeps only each row's bar column, in row order, so the result reads like "[6901234567893]"
	 * for one row.
	 */
	static String bars(List<Map<String, Object>> rows) {
		List<Object> bars = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			bars.add(row.get(DbConfig.smBarFn));
		}
		return bars.toString();
	}

	/**
	 * The records folder must hold exactly one upload. It is decoded as GBK so non-ASCII text
	 * survives the comparison.
	 */
	static String uploaded(AppStart.PcProgram pc) throws Exception {
		File[] files = new File(pc.getFolder(), "records").listFiles();
		assertEquals(1, files.length);
		return new String(Files.readAllBytes(files[0].toPath()), Charset.forName("GBK"));
	}

	static String exported(String message) throws Exception {
		// Cuts the path from the first '/' through the end of the last ".csv". The +4 keeps the
		// four characters of ".csv", so "saved to /d/a.csv" yields "/d/a.csv". A message without
		// '/' makes substring throw, which fails the test.
		String path = message.substring(message.indexOf('/'), message.lastIndexOf(".csv") + 4);
		return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GB2312"));
	}

	@Test
	public void simpleScanSavesListsDeletesUploadsExportsAndClears() throws Exception {
		JDSMActivity jdsm = open(startTab(R.id.main_gj, ToolsActivity.class), R.id.tools_jdsm_btn, JDSMActivity.class);
		// Uploads from this screen go to the test's PC program.
		ParaDA.setPort(jdsm.database, pc.getPort());
		EditText bar = jdsm.findViewById(R.id.jdsm_bar_et), qty = jdsm.findViewById(R.id.jdsm_qty_et);
		bar.setText("6901234567892");
		qty.setText("3");
		jdsm.findViewById(R.id.jdsm_save_btn).performClick();
		// forced quantity: Done on the barcode moves to the quantity, Done there saves
		jdsm.findViewById(R.id.jdsm_niqty_cb).performClick();
		bar.setText("6901234567893");
		// Passing the field's own IME action acts as pressing that field's action key.
		bar.onEditorAction(bar.getImeOptions());
		assertTrue(qty.hasFocus());
		qty.setText("2");
		qty.onEditorAction(qty.getImeOptions());

		// Two saves give two records, one from the button and one from the keyboard path.
		assertEquals(2, records(jdsm, ParaDA.smJdsmVal).size());
		assertEquals(2, ParaDA.getIntParaByIndex(jdsm.database, ParaDA.smJdsmVal)); // each save counted
		ListView list = jdsm.findViewById(R.id.jdsm_lv);
		assertEquals("6901234567893", ((Map<?, ?>) list.getItemAtPosition(1)).get(DbConfig.smBarFn)); // newest first
		assertEquals("2", text(jdsm, R.id.jdsm_allcount_tv));

		// Long-pressing list position 2 and confirming removes the first code saved,
		// 6901234567892, which leaves a count of 1.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
		confirm();
		assertEquals("[6901234567893]", bars(records(jdsm, ParaDA.smJdsmVal)));
		assertEquals("1", text(jdsm, R.id.jdsm_allcount_tv));

		jdsm.findViewById(R.id.jdsm_upload_btn).performClick();
		// doneMessage yields the progress dialog's final message. For export that message carries
		// the .csv path that exported reads.
		doneMessage(jdsm.progressDialog);
		// The remaining record appears as a "bar,quantity," row: code 6901234567893 with quantity
		// 2.
		assertTrue(uploaded(pc).contains("6901234567893,2,"));
		jdsm.findViewById(R.id.jdsm_export_btn).performClick();
		assertTrue(exported(doneMessage(jdsm.progressDialog)).contains("6901234567893,2,"));
		// the upload and export workers end once they have reported
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.toString(t.getStackTrace()).matches(".*Jdsm(Export|Upload)Task.*")));

		// Clearing with confirmation empties this scan type and resets the shown count to "0".
		jdsm.findViewById(R.id.jdsm_clear_btn).performClick();
		confirm();
		assertEquals(0, records(jdsm, ParaDA.smJdsmVal).size());
		assertEquals("0", text(jdsm, R.id.jdsm_allcount_tv));

		// past the trial's uses per function the gate refuses the save
		ParaDA.getIndexedPara(jdsm.database, ParaDA.smJdsmVal, ParaDA.pt002);
		// The list is empty after the clear, so any row here would show the save got past the
		// gate.
		bar.setText("6901234567894");
		jdsm.findViewById(R.id.jdsm_save_btn).performClick();
		assertEquals(0, records(jdsm, ParaDA.smJdsmVal).size());
		assertEquals(ParaDA.textTryCq, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void repeatCheckScanRefusesACodeAlreadyScannedAndUploadsAndExports() throws Exception {
		CCSMActivity ccsm = open(startTab(R.id.main_gj, ToolsActivity.class), R.id.tools_ccsm_btn, CCSMActivity.class);
		ParaDA.setPort(ccsm.database, pc.getPort());
		EditText bar = ccsm.findViewById(R.id.ccsm_bar_et);
		bar.setText("6901234567892");
		bar.onEditorAction(bar.getImeOptions());
		// The same code is entered a second time. Only one record is kept, and the toast names the
		// repeated code.
		bar.setText("6901234567892");
		bar.onEditorAction(bar.getImeOptions());
		assertEquals("[6901234567892]", bars(records(ccsm, ParaDA.smCcsmVal)));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("6901234567892"));
		assertEquals("1", text(ccsm, R.id.ccsm_allcount_tv));

		ccsm.findViewById(R.id.ccsm_upload_btn).performClick();
		doneMessage(ccsm.progressDialog);
		// One scan of one code is uploaded with quantity 1.
		assertTrue(uploaded(pc).contains("6901234567892,1,"));
		ccsm.findViewById(R.id.ccsm_export_btn).performClick();
		assertTrue(exported(doneMessage(ccsm.progressDialog)).contains("6901234567892,1,"));
	}

	@Test
	public void wirelessScannerSettingsThenAScanIsCheckedFormattedTypedOnThePcAndUploaded() throws Exception {
		// Position 2 of the home grid opens the wireless scanner.
		ActivityController<WXSMActivity> screen = fromHome(2, WXSMActivity.class);
		WXSMActivity wxsm = screen.get();
		ParaDA.setPort(wxsm.database, pc.getPort());
		wxsm.findViewById(R.id.title_rbtn_btn).performClick();
		ActivityController<WXSMSetActivity> settings = started(wxsm, WXSMSetActivity.class);
		WXSMSetActivity set = settings.get();
		// linked index: picked on the index list the settings screen opens for result
		set.findViewById(R.id.wxsmset_glsd_btn).performClick();
		Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
		// The settings screen is stopped before the picker is built, as when another activity
		// covers it.
		settings.pause().stop();
		SdqhforWXSMActivity picker = Robolectric.buildActivity(SdqhforWXSMActivity.class, pick).setup().get();
		ListView indexes = picker.findViewById(R.id.sdqh_sdcate_lv);
		// Tapping the radio button in row 0 of the index list picks that index. The picker's
		// result code and intent are then delivered to the settings screen.
		indexes.getAdapter().getView(0, null, indexes).findViewById(R.id.sdcateli_dqsd_rb).performClick();
		settings.restart(); // as Android returns to a stopped activity: onStart, the result, onResume
		shadowOf(set).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settings.resume();
		assertEquals("默认商品档", text(set, R.id.wxsmset_glsd_tv));
		assertTrue(set.findViewById(R.id.wxsmset_barexists_cb).isClickable()); // an index is linked: may be required
		// template: bar, a typed constant, Tab, Enter
		set.findViewById(R.id.wxsmset_clear_btn).performClick();
		set.findViewById(R.id.wxsmset_bar_btn).performClick();
		set.findViewById(R.id.wxsmset_constest_btn).performClick();
		AlertDialog constant = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) constant.findViewById(R.id.idv_constenst_et)).setText("#1");
		constant.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		set.findViewById(R.id.wxsmset_tab_btn).performClick();
		set.findViewById(R.id.wxsmset_enter_btn).performClick();
		// The format remark joins each item's remark in the order the items were added.
		assertEquals(WxScanConfig.itemBarRemark + "#1" + WxScanConfig.itemTabRemark + WxScanConfig.itemEnterRemark,
				text(set, R.id.wxsmset_formatremark_tv));
		// Each performClick toggles its box on from its state after the link.
		set.findViewById(R.id.wxsmset_barexists_cb).performClick();
		set.findViewById(R.id.wxsmset_barpr_cb).performClick();
		set.finish();
		// Cycling the scanner through stop and resume makes it pick up the new settings. Its title
		// then shows the linked index.
		screen.pause().stop().restart().resume();

		assertEquals("默认商品档", text(wxsm, R.id.title_lan_tv));
		scan(wxsm, "6901234567892");
		waitFor(() -> records(wxsm, ParaDA.smWxsmVal).size() == 1);
		// The PC types the template filled in: the code, the constant "#1", Tab as \t and Enter as
		// \r.
		assertEquals(Arrays.asList("6901234567892#1\t\r"), pc.getTyped());
		// The name label is filled from the linked index's row for the scanned code.
		assertEquals("矿泉水", ((TextView) wxsm.labelViews.get(DbConfig.indexMingFn)).getText().toString());
		assertEquals("1", text(wxsm, R.id.wxsm_allcount_tv));

		wxsm.findViewById(R.id.wxsm_upload_btn).performClick();
		doneMessage(wxsm.progressDialog);
		assertTrue(uploaded(pc).contains("6901234567892"));
	}

	/** Types a code into the wireless scanner and sends it with the keyboard's Send key. */
	static void scan(WXSMActivity wxsm, String code) {
		EditText bar = wxsm.findViewById(R.id.wxsm_bar_et);
		bar.setText(code);
		bar.onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void wirelessScannerRefusesCodesNotInTheIndexAndRepeats() throws Exception {
		HomeActivity home = startTab(R.id.main_home, HomeActivity.class);
		ParaDA.setPort(home.database, pc.getPort());
		// The settings are written straight to the database before the scanner opens: link index
		// SY01, require the code to exist, turn on pr and auto-send, and use a bar-only format.
		WxScanConfig.saveIndex(home.database, "SY01");
		WxScanConfig.saveBarExists(home.database, true);
		WxScanConfig.savePr(home.database, true);
		WxScanConfig.saveAutoSend(home.database, true);
		WxScanConfig.saveFormat(home.database, WxScanConfig.itemBarKey);
		shadowOf((AdapterView<?>) home.findViewById(R.id.home_tools_gv)).performItemClick(2);
		WXSMActivity wxsm = started(home, WXSMActivity.class).get();

		// A code missing from the linked index shows IndexDataAccess.notFoundMessage, and nothing
		// reaches the PC.
		scan(wxsm, "1234567890128");
		assertEquals(IndexDataAccess.notFoundMessage, ShadowToast.getTextOfLatestToast());
		scan(wxsm, "6901234567892");
		waitFor(() -> records(wxsm, ParaDA.smWxsmVal).size() == 1);
		// Scanning a saved code again shows msg_wxsm_015. After idle, the PC has still typed it
		// only once and there is still one record.
		scan(wxsm, "6901234567892");
		assertEquals(wxsm.getString(R.string.msg_wxsm_015), ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals("[6901234567892]", pc.getTyped().toString());
		assertEquals(1, records(wxsm, ParaDA.smWxsmVal).size());
	}

	/** One hardware Enter (key down, key up, as a scanner sends it) on the focused field submits once. */
	@Test
	public void oneHardwareEnterSendsTheCodeOnceAndSearchesOnce() throws Exception {
		HomeActivity home = startTab(R.id.main_home, HomeActivity.class);
		ParaDA.setPort(home.database, pc.getPort());
		WxScanConfig.savePr(home.database, true);
		WxScanConfig.saveAutoSend(home.database, true);
		WxScanConfig.saveFormat(home.database, WxScanConfig.itemBarKey);
		AdapterView<?> tools = home.findViewById(R.id.home_tools_gv);
		shadowOf(tools).performItemClick(2);
		WXSMActivity wxsm = started(home, WXSMActivity.class).get();
		EditText bar = wxsm.findViewById(R.id.wxsm_bar_et);
		bar.requestFocus();
		bar.setText("6901234567892");
		wxsm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// the key comes up once the PC has the code, before the reply that saves it is handled
		for (int i = 0; i < 3000 && !wxsm.sendIdle; i++) Thread.sleep(5);
		// The loop above waits at most 3000 × 5 ms = 15 s for sendIdle. The key-up arrives after
		// that and must not send a second time.
		wxsm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitFor(() -> wxsm.sendIdle && records(wxsm, ParaDA.smWxsmVal).size() > 0);
		assertEquals("[6901234567892]", pc.getTyped().toString());
		assertEquals(1, records(wxsm, ParaDA.smWxsmVal).size());
		assertEquals("1", text(wxsm, R.id.wxsm_allcount_tv));
		// The trial-use counter for this function counts one submission.
		assertEquals(1, ParaDA.getIntParaByIndex(wxsm.database, ParaDA.smWxsmVal));

		shadowOf(tools).performItemClick(3);
		// Position 3 opens search. The same down and up pair there must search once, giving one
		// index hit and one trial use.
		SSCCActivity sscc = started(home, SSCCActivity.class).get();
		EditText code = sscc.findViewById(R.id.title_sscc_bar_et);
		code.requestFocus();
		code.setText("6901234567892");
		sscc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		sscc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals(1, ((ListView) sscc.findViewById(R.id.sscc_lv)).getAdapter().getCount());
		assertEquals(1, ParaDA.getIntParaByIndex(sscc.database, ParaDA.smSsccVal)); // one trial use
	}

	@Test
	public void searchShowsIndexAndScanRecordHitsWithTheirFieldsAndSaysWhenNothingIsFound() throws Exception {
		SSCCActivity sscc = fromHome(3, SSCCActivity.class).get();
		ContentValues scanned = new ContentValues(); // a record of an inbound document (入库) with this code
		scanned.put(DbConfig.scanCateFn, "YW01-25121501");
		scanned.put(DbConfig.scanBarFn, "6901234567892");
		scanned.put(DbConfig.scanQtyFn, "7");
		// The scan record is inserted directly into the scan table, so search has a second source
		// to find.
		sscc.database.insert(DbConfig.scanTn, null, scanned);
		EditText code = sscc.findViewById(R.id.title_sscc_bar_et);
		code.setText("6901234567892");
		sscc.findViewById(R.id.title_sscc_search_btn).performClick();
		ListView hits = sscc.findViewById(R.id.sscc_lv);
		// The index hit comes first and the scan-record hit second. The second title keeps
		// 25121501, the part of the category after the hyphen, behind a type label, and its
		// content carries the quantity as ":7".
		assertEquals(2, hits.getAdapter().getCount());
		Map<?, ?> hit = (Map<?, ?>) hits.getAdapter().getItem(0);
		assertEquals("默认商品档", hit.get(sscc.titleKey));
		assertTrue(String.valueOf(hit.get(sscc.contentKey)), String.valueOf(hit.get(sscc.contentKey)).contains("矿泉水"));
		hit = (Map<?, ?>) hits.getAdapter().getItem(1);
		assertEquals("入库-25121501", hit.get(sscc.titleKey));
		assertTrue(String.valueOf(hit.get(sscc.contentKey)), String.valueOf(hit.get(sscc.contentKey)).contains(":7"));

		code.setText("1234567890128");
		// The search action key on an unknown code empties the list and shows notFoundMessage.
		code.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(0, hits.getAdapter().getCount());
		assertEquals(IndexDataAccess.notFoundMessage, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void toolsMenuOpensEachTool() {
		ToolsActivity tools = startTab(R.id.main_gj, ToolsActivity.class);
		// The open helper works repeatedly from the same tools screen.
		open(tools, R.id.tools_jdsm_btn, JDSMActivity.class);
		open(tools, R.id.tools_ccsm_btn, CCSMActivity.class);
		tools.findViewById(R.id.tools_jsq_btn).performClick();
		// The calculator button names a component directly, while the notes button sends
		// ACTION_CREATE_NOTE.
		assertEquals("com.android.calculator2.Calculator", shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
		tools.findViewById(R.id.tools_jsb_btn).performClick();
		assertEquals(Intent.ACTION_CREATE_NOTE, shadowOf(tools).getNextStartedActivity().getAction());
		// a device with neither app: the taps do nothing
		shadowOf(tools.getApplication()).checkActivities(true);
		tools.findViewById(R.id.tools_jsq_btn).performClick();
		tools.findViewById(R.id.tools_jsb_btn).performClick();
	}
}
