/*
 * Opens the shop screen from the settings screen with Chinese resources, and expects a grid of
 * twelve goods. Tapping the first one must start a view intent for its link and send a request
 * naming the item to the LicenceServer rule. Workers left running are ended after each test.
 */
package com.torralor.by_scan.shop;

import static com.torralor.by_scan.AppStart.open;
import static com.torralor.by_scan.AppStart.startTab;
import static com.torralor.by_scan.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.torralor.by_scan.AppStart;
import com.torralor.by_scan.R;
import com.torralor.by_scan.settings.GYActivity;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop, opened from the last tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShopTest {
	@After
	public void endWorkers() {
		AppStart.endWorkers();
	}

	@Rule
	public AppStart.LicenceServer server = new AppStart.LicenceServer();

	@Test
	public void aTapOpensTheItemsLinkAndReportsTheClickToTheLicenceServerWhichRefuses() throws Exception {
		ShopBYActivity shop = open(startTab(R.id.main_zb, GYActivity.class), R.id.sz_zb_btn, ShopBYActivity.class);

		GridView goods = shop.findViewById(R.id.shopby_device_gv);
		assertEquals(12, goods.getAdapter().getCount());
		shadowOf(goods).performItemClick(0);
		Intent link = shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://item.taobao.com/item.htm?id=36938682205", link.getDataString());
		// Polled, as the report may arrive after the tap returns. Any recorded request that
		// mentions the item's id passes.
		waitFor(() -> server.getRequests().toString().contains("tb-36938682205"));
	}
}
