/*
 * Lists the enabled categories. Each row shows an icon, a display-name button, a translated name
 * and a usage value, and the list is rebuilt on every onStart from CategoryDao and MetaDao
 * lookups. The row button and the title's right-hand button get listener objects built with this
 * activity. pendingScrollPosition gives a one-shot scroll after the rebuild.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SzXzywActivity extends ScanBaseActivity {

    ListView listView;
    List<Map<String, Object>> items;
    BlnAdapter adapter;
    /**
     * Row-map keys that onStart adds alongside the database fields; the adapter binds them to the
     * icon and the two text views of each row.
     */
    final String keyName = "syming";
    final String keyRecords = "syjls";
    final String keyIcon = "ywicon";
    int pendingScrollPosition = -1;
    Map<String, Object> extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sz_xzyw);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        ((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
        // Makes the title's right-hand button visible; OpenEnableSetListener handles its click.
        findViewById(R.id.title_rbtn_btn).setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.xzyw_lv);
        items = new ArrayList<>();
        adapter = new BlnAdapter(this, items, R.layout.lv_item_yw,
                new String[]{keyIcon, DbConfig.cateDisMingFn,
                        keyName, keyRecords}, new int[]{R.id.liy_icon_iv,
                R.id.liy_yw_btn, R.id.liy_glsd_tv, R.id.liy_sdzjls_tv});
        listView.setAdapter(adapter);
        adapter.setOnClickListener2(R.id.liy_yw_btn,
                new ItemTagClickListener(this));
        adapter.setViewBinder(new TagTextBinder(this));
        findViewById(R.id.title_rbtn_btn).setOnClickListener(
                new OpenEnableSetListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.sz_xzyw, menu);
        // Returning false means the inflated menu is not shown.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // There is no pendingFlag guard here: the list is cleared and reloaded on every start, so
        // it reflects changes made on other screens when the user returns.
        items.clear();
        String failMsg = CategoryDao
                .listAllEnabled(database, items);
        // A non-empty failMsg is shown as a toast, and any rows already added are still processed.
        if (failMsg.length() > 0) {
            AlertUtils.showToast(this, failMsg);
        }
        for (Map<String, Object> map : items) {
            Map<String, String> data1 = new HashMap<>();

            String sy = MetaDao.getSy(database,
                    (String) map.get(DbConfig.cateMingFn));

            // updateMingAlt fills data1 for the row's sy value. An empty result gives the row
            // DbConfig.cateUsedNo; otherwise the row takes the cateUsedFn entry.
            CategoryDao.updateMingAlt(
                    database, data1, sy);
            map.put(keyName,
                    IndexDataAccess.translateName(sy));

            if (data1.size() <= 0) {
                map.put(keyRecords,
                        DbConfig.cateUsedNo);
            } else {
                map.put(keyRecords,
                        data1.get(DbConfig.cateUsedFn));
            }

            map.put(keyIcon,
                    MetaDao.getYwIcon(database,
                            (String) map.get(DbConfig.cateMingFn)));

        }
        adapter.notifyDataSetChanged();
        // -1 means no scroll is pending. The value is reset after use, so the next start does not
        // scroll again.
        if (pendingScrollPosition >= 0) {
            ViewUtils.scrollToPosition(listView,
                    pendingScrollPosition);
            pendingScrollPosition = -1;
        }
    }
}
