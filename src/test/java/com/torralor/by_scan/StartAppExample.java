package com.torralor.by_scan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a device would (`mvn -B test -Dtest=StartAppExample`): the launcher SpActivity runs its splash
 * and opens MainActivity; then each tab is picked through its radio button. The main screen and every tab are
 * written to target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN")
public class StartAppExample {
	@Test
	public void start() {
		MainActivity main = AppStart.main();
		shot(main, "main");
		int[] tabs = { R.id.main_sm, R.id.main_home, R.id.main_sd, R.id.main_gj, R.id.main_sz, R.id.main_zb };
		for (int tab : tabs) {
			main.findViewById(tab).performClick();
			AppStart.idle();
			shot(main, main.getResources().getResourceEntryName(tab));
		}
	}

	/** Draws the activity's window into target/screens/NAME.png; a picture that can't be written is only reported. */
	static void shot(Activity activity, String name) {
		try {
			View root = activity.getWindow().getDecorView();
			int w = 480, h = 800;
			root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, w, h);
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception | Error e) {
			System.err.println("screen " + name + " not written: " + e);
		}
	}
}
