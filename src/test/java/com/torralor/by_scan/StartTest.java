/*
 * Robolectric tests that drive the app from the launcher splash into the six-tab main screen and
 * on through its tabs, using the AppStart helpers to pick tabs (tab), follow started screens
 * (next), poll for background work (waitFor) and hand results back (returnResult). Every test
 * shares a fresh temporary folder, the rule from AppStart.keepParams and a licence server rule
 * that refuses each action, and each starts with external storage reported as mounted. The tests
 * cover the splash links and hand-off, the trial notice and settings password, the home tool grid,
 * exporting a scanned document to CSV, the update check while unlicensed, and the restart of a
 * screen opened without the splash.
 */
package com.torralor.by_scan;

import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.tab;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.torralor.by_scan.scanmanage.SMActivity;
import com.torralor.by_scan.scanmanage.SMScanActivity;
import com.torralor.by_scan.scanmanage.SMXzywActivity;
import com.torralor.by_scan.sd.IndexEnableSetActivity;
import com.torralor.by_scan.sd.SDActivity;
import com.torralor.by_scan.sd.SelectSDActivity;
import com.torralor.by_scan.settings.GYActivity;
import com.torralor.by_scan.settings.HqsqActivity;
import com.torralor.by_scan.settings.SzActivity;
import com.torralor.by_scan.tools.CCSMActivity;
import com.torralor.by_scan.tools.JDSMActivity;
import com.torralor.by_scan.tools.SSCCActivity;
import com.torralor.by_scan.tools.ToolsActivity;
import com.torralor.by_scan.tools.WXSMActivity;
import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.system.LangTool;
import com.torralor.system.ServerSession;
import com.torralor.system.SoTool;
import com.torralor.update.UpdateServerStandIn;
import java.io.File;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app's start: splash, main tab host, home tab, update check and restart. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	@Rule
	public TestRule params = AppStart.keepParams();
	/** The licence server on the port the app is built for; it refuses every action. */
	@Rule
	public AppStart.LicenceServer licence = new AppStart.LicenceServer();

	@Before
	public void mountStorage() {
		// Set before any screen is built, so the export test's CSV can be written to and found in
		// the default storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void launcherReachesTheMainScreenWithSixTabs() {
		// setup() takes the splash through create, start and resume, so its start-up work has
		// begun before the link checks.
		SpActivity sp = Robolectric.buildActivity(SpActivity.class).setup().get();
		// Each of the two splash links must carry at least one URLSpan (index [0] throws
		// otherwise), and the first one's address must begin with the loopback host.
		for (int link : new int[] {R.id.sp_torralor_com_link_sv, R.id.sp_iscanchina_com_link_sv}) {
			Spanned text = (Spanned) ((TextView) sp.findViewById(link)).getText();
			assertTrue(text.getSpans(0, text.length(), URLSpan.class)[0].getURL().startsWith("http://127.0.0.1/"));
		}
		// Waits, up to the 20000 limit, for the splash to start its next screen and returns that
		// intent.
		Intent next = AppStart.waitForStart(sp, 20000);
		// the login went to the licence server, which refused, and the splash went on
		assertTrue(licence.got(ServerSession.actLogin) || licence.got(ServerSession.actFirst));
		assertTrue(sp.isFinishing());
		// The main screen is built from the splash's own intent, so whatever the splash put into
		// it reaches MainActivity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

		assertEquals(6, ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getTabCount());
		// Home is the screen shown at start, though it is the second tab visited below.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HomeActivity);
		// Each call clicks the tab's radio button and checks which activity the tab host now
		// holds; the order visits all six tabs.
		tab(main, R.id.main_sm, SMActivity.class);
		tab(main, R.id.main_home, HomeActivity.class);
		tab(main, R.id.main_sd, SDActivity.class);
		tab(main, R.id.main_gj, ToolsActivity.class);
		tab(main, R.id.main_sz, SzActivity.class);
		tab(main, R.id.main_zb, GYActivity.class);
	}

	@Test
	public void trialNoticeTrialLabelTitleButtonAndSettingsPassword() {
		// The controller is kept because returnResult needs it later to deliver the password
		// screen's result.
		ActivityController<MainActivity> screen = AppStart.mainScreen();
		MainActivity main = screen.get();
		// unlicensed: the trial notice at start and the trial label that opens the licence screen
		assertEquals(ParaDA.textTryCs, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		TextView trial = main.findViewById(R.id.title_ran_tv);
		assertEquals(View.VISIBLE, trial.getVisibility());
		trial.performClick();
		assertEquals(HqsqActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// the title's right button shows on the index tab only, and opens the index settings
		SDActivity sd = tab(main, R.id.main_sd, SDActivity.class);
		View right = main.findViewById(R.id.title_rbtn_btn);
		assertEquals(View.VISIBLE, right.getVisibility());
		// On the index tab the right button replaces the trial label, which goes from visible to
		// gone.
		assertEquals(View.GONE, trial.getVisibility());
		right.performClick();
		next(main, IndexEnableSetActivity.class);

		// with the password switch on, the settings tab asks for it first
		assertEquals("", ParaDA.saveNoPwFlag(sd.database, true));
		main.findViewById(R.id.main_sz).performClick();
		Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
		// Clicking the settings tab only starts the password screen for a result; the tab host
		// stays on the index tab.
		assertEquals(SDActivity.class.getName(), ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
		MmyzActivity mmyz = Robolectric.buildActivity(MmyzActivity.class, ask).setup().get();
		EditText pw = mmyz.findViewById(R.id.mmyz_pw_et);
		// The right password with an extra "x" is refused with toast msg_mmyz_001 and the screen
		// stays open.
		pw.setText(ParaDA.pwValue + "x");
		mmyz.findViewById(R.id.mmyz_ok_btn).performClick();
		assertEquals(mmyz.getString(R.string.msg_mmyz_001), ShadowToast.getTextOfLatestToast());
		pw.setText(ParaDA.pwValue);
		mmyz.findViewById(R.id.mmyz_ok_btn).performClick();
		assertTrue(mmyz.isFinishing());
		// The tab host switches to settings only after the password screen's result is returned
		// through the main screen's controller.
		AppStart.returnResult(screen, mmyz);
		assertEquals(SzActivity.class.getName(), ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void homeToolGridOpensEachTool() {
		HomeActivity home = tab(AppStart.main(), R.id.main_home, HomeActivity.class);
		GridView tools = home.findViewById(R.id.home_tools_gv);
		// Grid positions 0 to 5 open these targets in order; position 4, the label-print tool,
		// also passes the home_printbar text under functionNameKey.
		String[] opened = {JDSMActivity.class.getName(), CCSMActivity.class.getName(), WXSMActivity.class.getName(),
				SSCCActivity.class.getName(), SelectSDActivity.class.getName(), "com.android.calculator2.Calculator"};
		for (int i = 0; i < opened.length; i++) {
			tools.performItemClick(null, i, i);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(opened[i], started.getComponent().getClassName());
			if (i == 4) assertEquals(home.getString(R.string.home_printbar), started.getStringExtra(DbConfig.functionNameKey));
		}
		// With activity checking on, starting an activity no app can handle throws, so the final
		// click on position 5 passes only if the home screen copes with the missing calculator.
		shadowOf(home.getApplication()).checkActivities(true); // no calculator on this device
		tools.performItemClick(null, 5, 5);
	}

	@Test
	public void aHomeDocumentWithRecordsExportsToAFileWithThoseRecords() throws Exception {
		// two codes scanned into a new document of the first business on the scan tab
		SMActivity sm = tab(AppStart.main(), R.id.main_sm, SMActivity.class);
		sm.findViewById(R.id.sm_sm_btn).performClick();
		SMXzywActivity picker = next(sm, SMXzywActivity.class);
		ListView businesses = picker.findViewById(R.id.smxzyw_lv);
		// getView builds row 0 directly and its button is clicked, without the list being laid
		// out.
		businesses.getAdapter().getView(0, null, businesses).findViewById(R.id.liy_yw_btn).performClick();
		SMScanActivity scan = next(picker, SMScanActivity.class);
		// Each pair is a barcode and a quantity: two records whose quantities add to 3 + 4 = 7,
		// the numbers the home row must show.
		String[][] codes = {{"6901234567892", "3"}, {"12345", "4"}};
		for (String[] code : codes) {
			for (int f = 0; f < 2; f++) {
				// Tag 0 is the barcode field and tag 1 the quantity field; firing the field's own
				// IME action stands in for pressing Enter, which commits the value.
				EditText et = scan.getWindow().getDecorView().findViewWithTag(f == 0 ? DbConfig.scanBarFn : DbConfig.scanQtyFn);
				et.setText(code[f]);
				et.onEditorAction(et.getImeOptions());
			}
		}
		scan.finish();

		// the next start lists the document with its count and date; its button exports it
		HomeActivity home = tab(AppStart.main(), R.id.main_home, HomeActivity.class);
		ListView docs = home.findViewById(R.id.home_smd_lv);
		assertEquals(1, docs.getAdapter().getCount());
		View row = docs.getAdapter().getView(0, null, docs);
		assertEquals("2", ((TextView) row.findViewById(R.id.lismdhome_jls_tv)).getText().toString());
		assertEquals("7", ((TextView) row.findViewById(R.id.lismdhome_zs_tv)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.lismdhome_date_tv)).getText().length() > 0);
		row.findViewById(R.id.lismdhome_sc_ib).performClick();
		// The export finishes off the test thread, so the test polls until the latest dialog's
		// message starts with the success text msg_dccjjlok up to where its argument goes.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(String.format(home.getString(R.string.msg_dccjjlok), "")));
		File[] files = new File(com.torralor.utils.StoragePaths.getDefaultDir()).listFiles((d, n) -> n.endsWith(".csv"));
		assertEquals(1, files.length);
		// The export file is read as GB2312, and each barcode and quantity must appear in it.
		String csv = new String(Files.readAllBytes(files[0].toPath()), Charset.forName("GB2312"));
		for (String[] code : codes) assertTrue(csv, csv.contains(code[0]) && csv.contains(code[1]));

		// once its records are gone (the list not yet refreshed), the button only says so
		ScanDA.clearGsjl(home.database);
		row.findViewById(R.id.lismdhome_sc_ib).performClick();
		assertEquals(home.getString(R.string.txt_myjl), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unlicensedTheUpdateCheckStaysSilentAndARefreshSaysThereIsNoUpdate() throws Exception {
		File folder = tmp.newFolder();
		UpdateServerStandIn updates = UpdateServerStandIn.start(folder, URI.create(SoTool.getInstance().getSU002()).getPort());
		try {
			// the tools tab's online action gets a refused reply (updates off): no check starts
			MainActivity main = AppStart.main();
			ToolsActivity tools = tab(main, R.id.main_gj, ToolsActivity.class);
			// The tools tab's online request is answered once updateInfo is set; the licence
			// server refused it, so no updater is created.
			waitFor(() -> tools.updateInfo != null);
			assertTrue(licence.got(ServerSession.actOnline));
			assertNull(tools.updater);
			// offline, the about tab's refresh button asks the update server directly; it holds this same version
			UpdateServerStandIn.writeVersion(folder, tools.getPackageManager().getPackageInfo(tools.getPackageName(), 0).versionCode, "1");
			// No active network makes the app offline, and the about tab's refresh goes straight
			// to the update server.
			shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			GYActivity about = tab(main, R.id.main_zb, GYActivity.class);
			String toast = AppStart.toastAfter(() -> about.findViewById(R.id.sz_jcgx_btn).performClick());
			assertEquals(about.getString(R.string.message_text_noupdate2), toast);
		} finally {
			updates.stop();
		}
	}

	@Test
	public void aScreenStartedWithoutTheSplashRestartsTheApp() {
		// With LangTool's application cleared, a screen opened directly finds no app state,
		// finishes itself and starts the splash again.
		LangTool.setApplication(null);
		MmyzActivity restored = Robolectric.buildActivity(MmyzActivity.class).setup().get();
		assertTrue(restored.isFinishing());
		Intent restart = shadowOf(restored).getNextStartedActivity();
		assertEquals(SpActivity.class.getName(), restart.getComponent().getClassName());
		// onStart and onResume each asked for the restart; the duplicate is cleared so only the
		// first intent is used.
		shadowOf(restored).clearNextStartedActivities(); // onStart and onResume asked for the same restart
		SpActivity sp = Robolectric.buildActivity(SpActivity.class, restart).setup().get();
		assertEquals(MainActivity.class.getName(), AppStart.waitForStart(sp, 20000).getComponent().getClassName());
	}
}
