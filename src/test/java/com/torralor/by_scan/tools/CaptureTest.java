package com.torralor.by_scan.tools;

import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.started;
import static com.torralor.by_scan.AppStart.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.torralor.bar.CameraStandIn;
import com.torralor.bar.CaptureActivity;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Camera scan on a scan screen (simple scan), started by the volume key or the floating button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN", shadows = CameraStandIn.class)
public class CaptureTest {
	@After
	public void endWorkers() {
		AppStart.endWorkers();
	}

	static final KeyEvent VOLUME_DOWN = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);

	/** Opens simple scan from the tools tab with camera scan set as the settings screen's box stores it. */
	static ActivityController<JDSMActivity> simpleScan(boolean cameraScan) {
		ToolsActivity tools = startTab(R.id.main_gj, ToolsActivity.class);
		ParaDA.setCameraScan(tools.database, cameraScan);
		tools.findViewById(R.id.tools_jdsm_btn).performClick();
		return started(tools, JDSMActivity.class);
	}

	/** The camera screen the scan screen started reads the code; the scan screen then gets the result. */
	static void capture(ActivityController<JDSMActivity> screen, String code) throws Exception {
		Intent started = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		screen.pause().stop();
		ActivityController<CaptureActivity> camera = Robolectric.buildActivity(CaptureActivity.class, started).setup();
		assertTrue(CameraStandIn.deliverFrame(code));
		assertTrue(camera.get().isFinishing());
		camera.pause().stop().destroy();
		// as Android returns to a stopped activity: restart (onStart), the result, then onResume
		screen.restart();
		// Robolectric's getCurrentFocus answers only what a test set: the window's focused view, as on a device
		shadowOf(screen.get()).setCurrentFocus(screen.get().getWindow().getDecorView().findFocus());
		shadowOf(screen.get()).receiveResult(started, shadowOf(camera.get()).getResultCode(), null);
		screen.resume();
	}

	@Test
	public void volumeKeyAndFloatingButtonScanIntoTheFocusedFieldAndSaveOnlyWithCameraScanOn() throws Exception {
		ActivityController<JDSMActivity> screen = simpleScan(true);
		shadowOf(screen.get().getApplication()).grantPermissions(Manifest.permission.CAMERA);
		screen.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, VOLUME_DOWN);
		capture(screen, "6901234567892");
		tap((View) ReflectionHelpers.getField(screen.get(), "flowView"));
		capture(screen, "6901234567893");
		assertEquals("[6901234567892, 6901234567893]", ToolsTabTest.bars(ToolsTabTest.records(screen.get(), ParaDA.smJdsmVal)));

		JDSMActivity off = simpleScan(false).get();
		off.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, VOLUME_DOWN);
		assertNull(shadowOf(off).getNextStartedActivity());
		assertNull(ReflectionHelpers.getField(off, "flowView")); // no floating button to press
	}
}
