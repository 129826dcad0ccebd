package com.torralor.by_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import com.torralor.scan.ParaDA;
import com.torralor.system.LicenseServerStandIn;
import com.torralor.system.SoTool;
import com.torralor.update.PcProgramStandIn;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the host's part of a start: runs the launcher as the app is started and follows the screens it opens.
 * Also the steps the tests share: reaching tabs and started screens, running the main looper, the stand-ins' rules.
 */
public final class AppStart {
	private AppStart() {}

	/** Starts SpActivity, lets its splash timer run (real time), and returns the MainActivity it opens. */
	public static MainActivity main() {
		return mainScreen().get();
	}

	public static ActivityController<MainActivity> mainScreen() {
		// a device has its shared storage mounted; the app writes its exports and backups there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SpActivity sp = Robolectric.buildActivity(SpActivity.class).setup().get();
		Intent next = waitForStart(sp, 20000);
		return Robolectric.buildActivity(MainActivity.class, next).setup();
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

	/** Starts the app, checks the tab's radio button and returns the activity the tab shows. */
	public static <T extends Activity> T startTab(int radioId, Class<T> cls) {
		return tab(main(), radioId, cls);
	}

	/** Checks the tab's radio button on the main screen; returns the activity the tab shows (LocalActivityManager hosts it). */
	public static <T extends Activity> T tab(MainActivity main, int radioId, Class<T> cls) {
		main.findViewById(radioId).performClick();
		assertEquals(cls.getName(), ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
		Activity shown = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(String.valueOf(shown), cls.isInstance(shown));
		return cls.cast(shown);
	}

	/** The intent MainActivity gave the tab (its TabSpec's content). */
	public static Intent tabIntent(MainActivity main, Class<?> tab) {
		TabHost host = main.findViewById(R.id.tabhost);
		return shadowOf(shadowOf(host).getSpecByTag(tab.getName())).getContentAsIntent();
	}

	/** Checks the tab's radio button and builds a screen of the tab's class from the tab's own intent, set up. */
	public static <T extends Activity> ActivityController<T> tabScreen(MainActivity main, int radioId, Class<T> cls) {
		main.findViewById(radioId).performClick();
		assertEquals(cls.getName(), ((TabHost) main.findViewById(R.id.tabhost)).getCurrentTabTag());
		return Robolectric.buildActivity(cls, tabIntent(main, cls)).setup();
	}

	/** Builds and sets up the screen the activity started last (after the main looper ran), checking it is cls. */
	public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> cls) {
		idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started by " + from, next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup();
	}

	/**
	 * Takes a screen back from the one it started for a result, as this host (SDK 35) does once that one finished: the
	 * screen, stopped meanwhile, restarts (onRestart, onStart), then gets the result, then resumes.
	 */
	public static void returnResult(ActivityController<?> to, Activity from) {
		to.pause().stop().restart();
		shadowOf(to.get()).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		to.resume();
	}

	/** The screen the activity started last, set up. */
	public static <T extends Activity> T next(Activity from, Class<T> cls) {
		return started(from, cls).get();
	}

	/** Clicks the view and returns the screen the click started. */
	public static <T extends Activity> T open(Activity from, int viewId, Class<T> cls) {
		from.findViewById(viewId).performClick();
		return next(from, cls);
	}

	/** The list's row view as its adapter builds it (buttons carry the row's position). */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A tap on the floating scan button (it takes taps in onTouchEvent, not as View clicks). */
	public static void tap(View button) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (worker threads report through it), then once more. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}

	/** Runs the action and waits for the toast it leads to; returns its text. */
	public static String toastAfter(Runnable action) {
		int shown = ShadowToast.shownToastCount();
		action.run();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Answers yes in the confirm dialog (AlertUtils.showConfirmDialog puts yes on the negative button). */
	public static void confirm() {
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** Waits for the message dialog a worker thread shows when it is done (not its progress dialog), and returns its text. */
	public static String doneMessage(Dialog progress) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != progress);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Robolectric keeps the process and, resetting after a test, posts to every live looper, which can hang on one that
	 * a worker thread still runs: quit them first.
	 */
	public static void endWorkers() {
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper == Looper.getMainLooper()) continue;
			looper.quit();
			try {
				looper.getThread().join(5000);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** ParaDA's settings are statics that outlive a test's app (Robolectric keeps one process): put them back after. */
	public static TestRule keepParams() {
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
				endWorkers();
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

	/** Starts the PC program stand-in on a free loopback port in the folder; what it types goes to typed.txt there. */
	public static PcProgramStandIn startPc(File folder) throws IOException {
		return PcProgramStandIn.start(folder, 0, new PrintStream(new File(folder, "typed.txt"), "UTF-8"));
	}

	/** Rule: the PC program stand-in (startPc) in a folder of its own, running during each test. */
	public static final class PcProgram extends ExternalResource {
		private final TemporaryFolder tmp = new TemporaryFolder();
		private PcProgramStandIn pc;

		@Override
		protected void before() throws Throwable {
			tmp.create();
			pc = startPc(tmp.newFolder("pc"));
		}

		@Override
		protected void after() {
			pc.stop();
			tmp.delete();
		}

		public int getPort() { return pc.getPort(); }
		public File getFolder() { return pc.getFolder(); }
		public List<String> getTyped() { return pc.getTyped(); }
		public List<String> getRequests() { return pc.getRequests(); }
		public void stop() { pc.stop(); }
	}

	/** Rule: the licence server stand-in on the port the app is built for (SoTool's getSU001); it refuses every action. */
	public static final class LicenceServer extends ExternalResource {
		private LicenseServerStandIn licence;

		@Override
		protected void before() throws Throwable {
			licence = LicenseServerStandIn.start(URI.create(SoTool.getInstance().getSU001()).getPort());
		}

		@Override
		protected void after() {
			licence.stop();
		}

		public List<String> getRequests() {
			return licence.getRequests();
		}

		/** Whether a request with this action reached the server. */
		public boolean got(int act) {
			for (String r : getRequests()) {
				if (r.contains("\"act\":" + act)) return true;
			}
			return false;
		}
	}
}
