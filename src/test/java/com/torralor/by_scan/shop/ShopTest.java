package com.torralor.by_scan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.MainActivity;
import com.torralor.by_scan.R;
import com.torralor.by_scan.settings.GYActivity;
import com.torralor.system.LicenseServerStandIn;
import com.torralor.system.SoToolValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.URI;

/** Issue 8 job 6: the shop, opened from the last tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShopTest {
	@Test
	public void aTapOpensTheItemsLinkAndReportsTheClickToTheLicenceServerWhichRefuses() throws Exception {
		LicenseServerStandIn server = LicenseServerStandIn.start(URI.create(SoToolValues.string("getSU001")).getPort());
		try {
			MainActivity main = AppStart.main();
			main.findViewById(R.id.main_zb).performClick();
			GYActivity gy = (GYActivity) main.getLocalActivityManager().getActivity(GYActivity.class.getName());
			gy.findViewById(R.id.sz_zb_btn).performClick();
			Intent next = shadowOf(gy).getNextStartedActivity();
			assertEquals(ShopBYActivity.class.getName(), next.getComponent().getClassName());
			ShopBYActivity shop = Robolectric.buildActivity(ShopBYActivity.class, next).setup().get();

			GridView goods = shop.findViewById(R.id.shopby_device_gv);
			assertEquals(12, goods.getAdapter().getCount());
			shadowOf(goods).performItemClick(0);
			Intent link = shadowOf(shop).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://item.taobao.com/item.htm?id=36938682205", link.getDataString());
			long end = System.currentTimeMillis() + 10000;
			while (!server.getRequests().toString().contains("tb-36938682205")) {
				assertTrue("no report of the click", System.currentTimeMillis() < end);
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			server.stop();
		}
	}
}
