/*
 * Exercises LicenseGuard on a real SpActivity, which serves as the context for the trial notice
 * dialog, and on its writable database. consumeUnit returns true while a function's trial allows
 * one more use. Otherwise it returns false and shows an alert with textTryCq, which is read back
 * through ShadowAlertDialog. One test uses up the count for a single function, then checks that
 * another function still passes and that a refused code neither licenses nor lifts the limit. The
 * other test passes the day limit instead.
 */
package com.torralor.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.SpActivity;
import com.torralor.scan.DatabaseHelper;
import com.torralor.scan.ParaDA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The trial gate as the tool screens call it before each save, and the licence code check. */
@RunWith(RobolectricTestRunner.class)
public class LicenseGuardTest {
	private SpActivity app;
	private SQLiteDatabase db;

	@Before
	public void start() {
		app = Robolectric.buildActivity(SpActivity.class).create().get();
		db = new DatabaseHelper(app).getWritableDatabase();
	}

	private void assertTrialNoticeShown() {
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(notice);
		assertTrue(notice.isShowing());
		// The dialog's message text is found by the framework's android.R.id.message view.
		assertEquals(ParaDA.textTryCq, ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void usesPastTheTrialLimitAreRefusedAndNoCodeLiftsIt() {
		// Worked count: pt002 calls pass, and call pt002+1 is refused.
		for (int i = 0; i < ParaDA.pt002; i++) {
			assertTrue("use " + (i + 1), LicenseGuard.consumeUnit(app, db, ParaDA.smJdsmVal));
		}
		assertFalse(LicenseGuard.consumeUnit(app, db, ParaDA.smJdsmVal));
		assertTrialNoticeShown();
		// counted per function
		assertTrue(LicenseGuard.consumeUnit(app, db, ParaDA.smCcsmVal));

		// a code is checked as HqsqSubmitClickListener does, refused and not stored
		assertFalse(LicenseGuard.verifyLicense(app, db, "8F2A-19C4-77D0"));
		assertEquals(app.getString(R.string.msg_hqsq_003), LicenseGuard.getStatusMessage(app, db, "8F2A-19C4-77D0"));
		assertFalse(SoTool.getInstance().getAX023(app, db));
		// The earlier refusal still holds after the failed code, because nothing was stored.
		assertFalse(LicenseGuard.consumeUnit(app, db, ParaDA.smJdsmVal));
	}

	@Test
	public void usesAfterTheTrialDaysAreRefused() {
		assertTrue(LicenseGuard.consumeUnit(app, db, ParaDA.smSsccVal));
		// first use recorded more than pt004 days ago
		assertEquals("", ParaDA.setPara(db, ParaDA.tpk002, "2000-01-01 08:00:00"));
		assertFalse(LicenseGuard.consumeUnit(app, db, ParaDA.smSsccVal));
		assertTrialNoticeShown();
	}
}
