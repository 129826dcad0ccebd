/*
 * Shows a grid of purchasable devices and services built from a fixed table in onCreate, plus a
 * tip text whose links can be tapped. Each table row becomes a map, and SimpleAdapter binds its
 * first five entries to the grid cell views. The url, target and detail entries are only stored,
 * for ShopItemClickListener, which receives this activity and reads its key fields.
 * NoUnderlineSpan covers the whole tip so its links keep the link color without an underline.
 */
package com.torralor.by_scan.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ShopBYActivity extends ScanBaseActivity implements Handler.Callback {
	ArrayList items;
	SimpleAdapter adapter;
    GridView deviceGrid;
    TextView titleView;
    Handler handler;
    /**
     * Map keys for grid items; keyKind through keyYs are bound to cell views, and keyUrl,
     * keyTarget and keyDetail are read by the click listener.
     */
    final String keyKind="kind", keyRemark="remark", keyIcon="icon", keyPrice="price", keyYs="ys", keyUrl="url", keyTarget="target", keyDetail="detail";
    final int itemLimit = 1;
    protected boolean initialized = false;
	// 保留链接颜色, 去掉下划线
	public static class NoUnderlineSpan extends UnderlineSpan{
		final ShopBYActivity activity;
		public NoUnderlineSpan(ShopBYActivity p_activity){
			super();
			activity = p_activity;
		}
		@Override
		public void updateDrawState(TextPaint p_ds){
			p_ds.setColor(p_ds.linkColor);
			p_ds.setUnderlineText(false);
		}
	}
    Object[][] goodsData;
    @Override
    protected void onCreate(Bundle p_savedInstanceState) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sz_gyscan);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.title);
        // The title view is looked up right after the title layout is set, before content is set
        // again below.
        titleView = (TextView) findViewById(R.id.title_an_tv);
        titleView.setText(getTitle());
        initialized = false;
        super.onCreate(p_savedInstanceState);
        setContentView(R.layout.activity_shop_by);
        // Column order per row: badge drawable, name, product image, price text, a number joined
        // with the shopby_good_paytip text, link, target code and detail code, and it must match
        // the item.put indices below.
        goodsData = new Object[][] {
                {R.drawable.hot, getString(R.string.shopby_good_name01), R.drawable.idata_95w, "¥ 2500.00", "85".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=36938682205", "I95w", "tb-36938682205"},
                {R.drawable.kind_new, getString(R.string.shopby_good_name02), R.drawable.wxscan_otg, "¥ 450.00", "129".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=41389153125", "MT1095s", "tb-41389153125"},
                {R.drawable.kind_new, getString(R.string.shopby_good_name03), R.drawable.wxscan_ly, "¥ 580.00", "79".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=41449668789", "MT1197", "tb-41449668789"},
                {R.drawable.shihui, getString(R.string.shopby_good_name04), R.drawable.idata_95v, "¥ 1980.00", "150".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=43911765186", "I95e7", "tb-43911765186"},
                {R.drawable.hot, getString(R.string.shopby_good_name05), R.drawable.zicox_4131, "¥ 1580.00", "29".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=37772452454", "XT4131A", "tb-37772452454"},
                {R.drawable.zhuanye, getString(R.string.shopby_good_name06), R.drawable.app_develop, "¥ 800.00", "98".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=38046067996", "DEV1", "tb-38046067996"},
                {R.drawable.shihui, getString(R.string.shopby_good_name07), R.drawable.nls_hr1030, "¥ 198.00", "85".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=37389578946", "HR1030", "tb-37389578946"},
                {R.drawable.zhuanye, getString(R.string.shopby_good_name08), R.drawable.idata_95w2d, "¥ 3800.00", "85".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=37287516414", "I95wD", "tb-37287516414"},
                {R.drawable.zhuanye, getString(R.string.shopby_good_name09), R.drawable.idata_95whf, "¥ 2680.00", "15".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=38510585094", "I95wH", "tb-38510585094"},
                {R.drawable.shihui, getString(R.string.shopby_good_name10), R.drawable.zebra_gk888t, "¥ 1250.00", "10".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=37398282684", "GK888T", "tb-37398282684"},
                {R.drawable.shihui, getString(R.string.shopby_good_name11), R.drawable.idata_95euhf, "¥ 4680.00", "18".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=43850695266", "I95eU", "tb-43850695266"},
                {R.drawable.shihui, getString(R.string.shopby_good_name12), R.drawable.nls_pt982arw, "¥ 2950.00", "15".concat(getString(R.string.shopby_good_paytip)), "http://item.taobao.com/item.htm?id=38986361810", "pt982ARW", "tb-38986361810"}
        };
        deviceGrid = (GridView) findViewById(R.id.shopby_device_gv);
        items = new ArrayList();
        // Copies each table row into its own HashMap under the key fields, keeping table order in
        // items.
        for (Object[] item2 : goodsData) {
            HashMap item = new HashMap();
            item.put(keyKind, item2[0]);
            item.put(keyRemark, item2[1]);
            item.put(keyIcon, item2[2]);
            item.put(keyPrice, item2[3]);
            item.put(keyYs, item2[4]);
            item.put(keyUrl, item2[5]);
            item.put(keyTarget, item2[6]);
            item.put(keyDetail, item2[7]);
            items.add(item);
        }
        // Drawable resource ids go to the image views and strings to the text views, paired by
        // position in the two arrays.
        adapter = new SimpleAdapter(this, items, R.layout.gvi_device_shopby, new String[]{keyKind, keyRemark, keyIcon, keyPrice, keyYs }, new int[]{R.id.gvi_dkind_iv, R.id.gvi_item_tv, R.id.gvi_item_iv, R.id.gvi_price_tv, R.id.gvi_ys_tv});
        deviceGrid.setAdapter(adapter);
        deviceGrid.setOnItemClickListener(new ShopItemClickListener(this));
        final TextView tvTip = (TextView) findViewById(R.id.shopby_btipr_tv);
        // Without LinkMovementMethod the links in the tip text would not respond to taps.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
        final NoUnderlineSpan p_span = new NoUnderlineSpan(this);
        // The span is applied only when the text is already Spannable, and it covers the text from
        // 0 to its full length.
        if (tvTip.getText() instanceof Spannable) {
            final Spannable span = (Spannable) tvTip.getText();
            span.setSpan(p_span, 0, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        handler = new Handler(this);
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returns false for every message, so nothing is handled here.
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shop_by, menu);
        // Returning true lets the inflated shop menu be shown.
        return true;
    }

}
