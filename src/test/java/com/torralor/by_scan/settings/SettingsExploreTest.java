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

	@Test
	public void explore() throws Exception {
		MainActivity main = AppStart.main();
		main.findViewById(R.id.main_sz).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		SzActivity sz = (SzActivity) main.getLocalActivityManager().getActivity(SzActivity.class.getName());
		log("sz=" + sz + " intent=" + shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.main_zb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GYActivity gy = (GYActivity) main.getLocalActivityManager().getActivity(GYActivity.class.getName());
		log("gy=" + gy);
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
