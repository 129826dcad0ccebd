package com.torralor.by_scan.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsExploreTest {
	static void log(String s) { System.out.println("EXPLORE " + s); }

	Intent click(Activity a, int id) {
		View v = a.findViewById(id);
		log("click " + a.getResources().getResourceEntryName(id) + " view=" + v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		log(" -> " + i + " toast=" + ShadowToast.getTextOfLatestToast());
		return i;
	}

	void open(Class<? extends Activity> c, Intent i) {
		try {
			Activity a = Robolectric.buildActivity(c, i).setup().get();
			log("OK " + c.getSimpleName());
		} catch (Throwable t) {
			log("FAIL " + c.getSimpleName() + " " + t);
			t.printStackTrace(System.out);
		}
	}

	static Activity tab(MainActivity main, int radio, Class<? extends Activity> c) {
		main.findViewById(radio).performClick();
		android.widget.TabHost th = (android.widget.TabHost) main.findViewById(R.id.tabhost);
		Intent i = shadowOf(shadowOf(th).getCurrentTabSpec()).getContentAsIntent();
		log("tab intent " + i);
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		MainActivity main = AppStart.main();
		log("home=" + main.getLocalActivityManager().getActivity(com.torralor.by_scan.HomeActivity.class.getName()));
		SzActivity sz = (SzActivity) tab(main, R.id.main_sz, SzActivity.class);
		GYActivity gy = (GYActivity) tab(main, R.id.main_zb, GYActivity.class);
		Intent i;
		i = click(sz, R.id.sz_txsz_btn); open(SzTxszActivity.class, i);
		i = click(sz, R.id.sz_tysz_btn); open(SzTyszActivity.class, i);
		i = click(sz, R.id.sz_ywpz_btn); open(SzXzywActivity.class, i);
		for (int id : new int[] {R.id.sz_hqsq_btn, R.id.sz_faq_btn, R.id.sz_gy_btn, R.id.sz_sjls_btn, R.id.sz_help_btn}) {
			i = click(gy, id);
			if (i != null && i.getComponent() != null) {
				try {
					open((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i);
				} catch (ClassNotFoundException e) { log("cnf " + e); }
			}
		}
	}
}
