/*
 * Drives the about tab and the screens it opens under Robolectric, checking shown text, clipboard
 * contents, toasts and an exported file. Each test starts the tab with startTab, then reaches
 * child screens by clicking buttons, with open or next returning the activity that was started.
 * Work that talks to the licence server finishes asynchronously, so tests poll with waitFor until
 * the licence rule reports the expected ServerSession action and the activity's pending flag has
 * changed. The exit test swaps in a SecurityManager for the duration of one click so that a
 * process exit can be counted instead of stopping the test run.
 */
package com.torralor.by_scan.settings;

import static com.torralor.by_scan.AppStart.next;
import static com.torralor.by_scan.AppStart.open;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.text;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseGuard;
import com.torralor.system.ServerSession;
import com.torralor.system.SoTool;
import com.torralor.utils.StoragePaths;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.Permission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** About/licence tab (GYActivity) and the about screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTabTest {
	/**
	 * Both rules come from AppStart and wrap every test; the tests also query the licence rule
	 * through got(...) to confirm which server action it received.
	 */
	@Rule
	public TestRule params = AppStart.keepParams();
	@Rule
	public AppStart.LicenceServer licence = new AppStart.LicenceServer();

	/**
	 * Reads the first item of the primary clip as text; when nothing was copied getPrimaryClip
	 * returns null and the call throws, so a missing copy fails the test.
	 */
	static String clip(Activity a) {
		return ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	@Test
	public void aboutShowsVersionLinksSystemInfoFaqAndHistory() throws Exception {
		GYActivity gy = startTab(R.id.main_zb, GYActivity.class);
		SzGyActivity about = open(gy, R.id.sz_gy_btn, SzGyActivity.class);
		// the manifest names no version, so the screen falls back to txt_version
		assertNull(about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName);
		// The expected string is the SoTool value, then " V", then the version resource; for
		// example "Scan" and "2.1" give "Scan V2.1".
		assertEquals(SoTool.getInstance().getAX008() + " V" + about.getString(R.string.txt_version), text(about, R.id.gycp_version_sv));
		// Each link text must carry at least one URLSpan, and only the first span's URL prefix is
		// compared.
		for (int link : new int[] {R.id.gycp_torralor_com_link_sv, R.id.gycp_iscanchina_com_link_sv}) {
			Spanned s = (Spanned) ((TextView) about.findViewById(link)).getText();
			assertTrue(s.getSpans(0, s.length(), URLSpan.class)[0].getURL().startsWith("http://127.0.0.1/"));
		}

		// A long click on the title is the way into the system info screen.
		about.findViewById(R.id.title_an_tv).performLongClick();
		SysInfoActivity info = next(about, SysInfoActivity.class);
		String lines = text(info, R.id.si_detail_tv);
		// VN is empty because there is no versionName; AID, REL and AP need only appear somewhere
		// after the first lines.
		assertTrue(lines, lines.startsWith("PN=" + info.getPackageName() + "\nVN=\nVC="));
		assertTrue(lines, lines.contains("\nAID=") && lines.contains("\nREL=") && lines.contains("\nAP="));
		info.findViewById(R.id.si_copysn_btn).performClick();
		// The copy button puts the trimmed text on the clipboard, so the comparison trims as well.
		assertEquals(lines.trim(), clip(info));
		assertEquals(info.getString(R.string.msg_sysinfo_001), ShadowToast.getTextOfLatestToast());
		info.findViewById(R.id.si_export_btn).performClick();
		// Export writes one si_*.txt file into the app directory; any other matching file there
		// would break the count of one.
		File[] saved = new File(StoragePaths.getAppDir()).listFiles((d, n) -> n.startsWith("si_") && n.endsWith(".txt"));
		assertEquals(1, saved.length);
		assertEquals("OK,save to:" + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
		// The file is decoded as GB2312, so its content must match the shown text in that charset.
		assertEquals(lines.trim(), new String(Files.readAllBytes(saved[0].toPath()), Charset.forName("GB2312")));

		CjwtActivity faq = open(gy, R.id.sz_faq_btn, CjwtActivity.class);
		EditText constant = faq.findViewById(R.id.cjwt_constant_et);
		String shown = constant.getText().toString();
		// Appending must leave the text unchanged, because this field refuses edits.
		constant.getText().append("x");
		assertEquals(shown, constant.getText().toString());
		faq.findViewById(R.id.cjwt_copylink_btn).performClick();
		assertEquals(faq.getString(R.string.link_apphelper), clip(faq));

		SjlsActivity history = open(gy, R.id.sz_sjls_btn, SjlsActivity.class);
		assertEquals(history.getTitle().toString(), text(history, R.id.title_an_tv));
	}

	@Test
	public void authorisationShowsSerialAndTrialAndRefusesEveryCode() {
		GYActivity gy = startTab(R.id.main_zb, GYActivity.class);
		HqsqActivity hq = open(gy, R.id.sz_hqsq_btn, HqsqActivity.class);
		// The serial comes from SoTool and must be both shown and copied unchanged.
		String serial = SoTool.getInstance().getAX003(hq);
		assertEquals(serial, text(hq, R.id.hqsq_sn_tv));
		assertEquals(hq.getString(R.string.hqsq_statesy_tv), text(hq, R.id.hqsq_state_tv));
		// The term line fills msg_hqsq_006 with the quota and capacity from LicenseGuard.
		assertEquals(String.format(hq.getString(R.string.msg_hqsq_006), LicenseGuard.getQuota(), LicenseGuard.getCapacity()),
				text(hq, R.id.hqsq_term_tv));
		hq.findViewById(R.id.hqsq_copysn_btn).performClick();
		assertEquals(serial, clip(hq));
		assertEquals(hq.getString(R.string.msg_hqsq_004), ShadowToast.getTextOfLatestToast());

		// asking for a code shows the entry buttons and opens the guide
		assertEquals(View.GONE, hq.findViewById(R.id.hqsq_save_btn).getVisibility());
		hq.findViewById(R.id.hqsq_getsqm_btn).performClick();
		assertEquals(View.VISIBLE, hq.findViewById(R.id.hqsq_save_btn).getVisibility());
		GuideSQMActivity guide = next(hq, GuideSQMActivity.class);
		guide.findViewById(R.id.guidesqm_copy_btn).performClick();
		assertEquals(text(guide, R.id.guidesqm_text8_tv), clip(guide));
		guide.findViewById(R.id.guidesqm_text8_tv).performClick();
		// The link text is itself the URL, so the VIEW intent's data must equal the shown text.
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(text(guide, R.id.guidesqm_text8_tv), page.getDataString());
		// Opening the guide also reports to the server; polling waits until actAuthGuide has
		// arrived.
		waitFor(() -> licence.got(ServerSession.actAuthGuide));

		EditText code = hq.findViewById(R.id.hqsq_sqm_et);
		// Saving with an empty field gives msg_hqsq_002, and saving a code the server does not
		// accept gives msg_hqsq_003 and leaves the state at trial.
		hq.findViewById(R.id.hqsq_save_btn).performClick();
		assertEquals(hq.getString(R.string.msg_hqsq_002), ShadowToast.getTextOfLatestToast());
		code.setText("8F3A-22C1-0B7D");
		hq.findViewById(R.id.hqsq_save_btn).performClick();
		assertEquals(hq.getString(R.string.msg_hqsq_003), ShadowToast.getTextOfLatestToast());
		assertFalse(hq.hasApplied || ParaDA.authFlag);
		assertEquals(hq.getString(R.string.hqsq_statesy_tv), text(hq, R.id.hqsq_state_tv));
		hq.findViewById(R.id.hqsq_nextsq_btn).performClick();
		assertTrue(hq.isFinishing());
	}

	@Test
	public void updateCheckAsksTheLicenceServerWhichHasUpdatesOff() {
		GYActivity gy = startTab(R.id.main_zb, GYActivity.class);
		// Clearing earlier dialogs means a null latest dialog afterwards proves that this click
		// opened none.
		ShadowDialog.reset();
		gy.findViewById(R.id.sz_jcgx_btn).performClick();
		// The flag is set at once by the click and is cleared only by the server's reply.
		assertTrue(gy.checkPending);
		// the server's answer (updates not enabled) clears the pending check and starts nothing
		waitFor(() -> !gy.checkPending && licence.got(ServerSession.actUpdate));
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void exitFinishesTheTabAndEndsTheProcess() {
		GYActivity gy = startTab(R.id.main_zb, GYActivity.class);
		// An array lets the anonymous SecurityManager increment a counter that the waitFor lambda
		// can read.
		final int[] exits = {0};
		SecurityManager before = System.getSecurityManager();
		// Every permission is allowed, but exit is counted and refused with a SecurityException,
		// so the exit call cannot end the JVM running the tests.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}

			@Override
			public void checkExit(int status) {
				exits[0]++;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			gy.findViewById(R.id.sz_tc_btn).performClick();
			assertTrue(gy.exitPending);
			// Waits until an exit was attempted and the server has seen actExit.
			waitFor(() -> exits[0] > 0 && licence.got(ServerSession.actExit));
		} finally {
			// The previous manager is restored even when an assertion fails, so later tests run
			// without the exit trap.
			System.setSecurityManager(before);
		}
		assertTrue(gy.isFinishing());
	}
}
