/*
 * Lists the categories returned by CategoryDao.listAllOther, each with an enable checkbox whose
 * changes go to YWEnableCheckListener. Rows are loaded once, on the first onStart. Each row gets a
 * translated name, a usage value and an icon from MetaDao, built the same way as in
 * SzXzywActivity.
 */
package com.torralor.by_scan.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.scan.IndexDataAccess;
import com.torralor.scan.MetaDao;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// ListView的开关状态，由于使用单独的适配器，将在onStart的时候完成调整显示
public class YWEnableSetActivity extends ScanBaseActivity {

    ListView listView;
    List<Map<String, Object>> items;
    BlnAdapter adapter;
    /**
     * Keys that onStart adds to each row map. Together with cateDisMingFn and cateEnableFn, they
     * are bound in order to the icon, the button, two text views and the checkbox.
     */
    final String keyName = "syming";
    final String keyRecords = "syjls";
    final String keyIcon = "ywicon";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_cate_enable_set);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title);
        ((TextView) findViewById(R.id.title_an_tv)).setText(getTitle());
        // ListView使用
        listView = (ListView) findViewById(R.id.ces_lv);
        items = new ArrayList<>();
        adapter = new BlnAdapter(this, items, R.layout.lv_ywitem_ces,
                new String[]{keyIcon, DbConfig.cateDisMingFn,
                        keyName, keyRecords, DbConfig.cateEnableFn},
                new int[]{R.id.lywices_icon_iv, R.id.lywices_yw_btn,
                        R.id.lywices_glsd_tv, R.id.lywices_sdzjls_tv,
                        R.id.lywices_enable_cb});

        listView.setAdapter(adapter);
        adapter.setOnCheckedChangeListener2(R.id.lywices_enable_cb, new YWEnableCheckListener(this));
        adapter.setViewBinder(new EnableStateBinder(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cate_enable_set, menu);
        // The menu is inflated, but returning false keeps it from being displayed.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded by pendingFlag, so items is filled only on the first start and is not cleared
        // here.
        if (!pendingFlag) {
            pendingFlag = true;
            CategoryDao.listAllOther(database, items);
            for (Map<String, Object> m : items) {
                String sy = MetaDao.getSy(database,
                        (String) m.get(DbConfig.cateMingFn));
                Map<String, String> tmpState = new HashMap<>();
                CategoryDao.updateMingAlt(database, tmpState, sy);
                m.put(keyName, IndexDataAccess.translateName(sy));
                // When updateMingAlt leaves tmpState empty, the row shows DbConfig.cateUsedNo;
                // otherwise it shows the cateUsedFn entry.
                if (tmpState.size() <= 0) {
                    m.put(keyRecords, DbConfig.cateUsedNo);
                } else {
                    m.put(keyRecords, tmpState.get(DbConfig.cateUsedFn));
                }
                m.put(keyIcon, MetaDao.getYwIcon(
                        database, (String) m.get(DbConfig.cateMingFn)));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
