package com.torralor.by_scan;

import static org.junit.Assert.assertEquals;

import android.widget.TabHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherReachesTheMainScreenWithSixTabs() {
		MainActivity main = AppStart.main();
		TabHost host = (TabHost) main.findViewById(R.id.tabhost);
		assertEquals(6, host.getTabWidget().getTabCount());
	}
}
