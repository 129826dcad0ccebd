package com.torralor.by_scan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;

/** Reaches the settings and about tabs from the app's start, and the screens their buttons open. */
final class Tabs {
	private Tabs() {}

	/** Starts the app, checks the tab's radio button and starts the activity the tab holds. */
	static <T extends Activity> T start(int radioId, Class<T> cls) {
		return tab(AppStart.main(), radioId, cls);
	}

	/** Checks the tab's radio button on the main screen and starts the activity the tab holds. */
	static <T extends Activity> T tab(MainActivity main, int radioId, Class<T> cls) {
		main.findViewById(radioId).performClick();
		TabHost host = main.findViewById(R.id.tabhost);
		assertEquals(cls.getName(), host.getCurrentTabTag());
		// Robolectric's TabHost keeps the tab's intent without starting it: start it as the tab would.
		Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(cls, content).setup().get();
	}

	/** Clicks the view and starts the screen the click asked for. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		return follow(from, cls);
	}

	/** Starts the screen that the activity asked for last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started by " + from, next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** Runs the main looper until the condition holds (worker threads report through it). */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
