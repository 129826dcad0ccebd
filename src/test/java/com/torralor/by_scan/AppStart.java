package com.torralor.by_scan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** Does the host's part of a start: runs the launcher as the app is started and follows the screens it opens. */
public final class AppStart {
	private AppStart() {}

	/** Starts SpActivity, lets its splash timer run (real time), and returns the MainActivity it opens. */
	public static MainActivity main() {
		// a device has its shared storage mounted; the app writes its exports and backups there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SpActivity sp = Robolectric.buildActivity(SpActivity.class).setup().get();
		Intent next = waitForStart(sp, 20000);
		return Robolectric.buildActivity(MainActivity.class, next).setup().get();
	}

	/** Waits until the activity starts another one, running the main looper, and returns that intent. */
	public static Intent waitForStart(Activity from, long millis) {
		long end = System.currentTimeMillis() + millis;
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) == null) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no activity started by " + from);
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
		}
		return next;
	}
}
