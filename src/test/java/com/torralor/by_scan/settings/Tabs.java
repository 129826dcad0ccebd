package com.torralor.by_scan.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TabHost;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.scan.ParaDA;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** Reaches the settings and about tabs from the app's start, and the screens their buttons open. */
final class Tabs {
	private Tabs() {}

	/** Starts the app, checks the tab's radio button and returns the activity the tab hosts. */
	static <T extends Activity> T start(int radioId, Class<T> cls) {
		return tab(main(), radioId, cls);
	}

	/** Starts the app with its storage mounted, as on a device (else StoragePaths writes to the host's /data). */
	static MainActivity main() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return AppStart.main();
	}

	/** Checks the tab's radio button on the main screen and returns the activity the tab hosts. */
	static <T extends Activity> T tab(MainActivity main, int radioId, Class<T> cls) {
		main.findViewById(radioId).performClick();
		TabHost host = main.findViewById(R.id.tabhost);
		assertEquals(cls.getName(), host.getCurrentTabTag());
		return cls.cast(main.getLocalActivityManager().getActivity(cls.getName()));
	}

	/** Clicks the view and starts the screen the click asked for. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		return follow(from, cls);
	}

	/** Starts the screen that the activity asked for last. */
	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		return next(from, cls).setup().get();
	}

	/** The controller of the screen that the activity asked for last (not yet created). */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started by " + from, next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next);
	}

	/** ParaDA's settings are statics that outlive a test's app (Robolectric keeps one process): put them back after. */
	static TestRule keepParams() {
		return new ExternalResource() {
			final Map<Field, Object> saved = new HashMap<>();

			@Override
			protected void before() throws Exception {
				for (Field f : ParaDA.class.getFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) saved.put(f, f.get(null));
				}
			}

			@Override
			protected void after() {
				saved.forEach((f, v) -> {
					try {
						f.set(null, v);
					} catch (IllegalAccessException e) {
						throw new AssertionError(e);
					}
				});
			}
		};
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
