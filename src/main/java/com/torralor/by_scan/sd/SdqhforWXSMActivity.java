/*
 * Lets the user choose one enabled category as the sd. The row to preselect is named by the
 * indexKey extra of the launching intent, not by a static value. The first onStart loads the
 * enabled categories with CategoryDao.listEnabled, appends a "no sd" row, and flags the matching
 * row as selected while recording its index in selectedIndex. Each row's radio button is handled
 * by SdqhforWXSMSelectListener and its display by SdqhforWXSMItemBinder.
 */
package com.torralor.by_scan.sd;

import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdqhforWXSMActivity extends ScanBaseActivity{
    ListView listView;
    List<Map<String, Object>> items;
    int selectedIndex=0;
    /**
     * Name of the category to preselect, read once in onCreate from the indexKey extra.
     */
    String targetName;
    BlnAdapter adapter;
    /**
     * Guards onStart so the list is filled once per activity instance.
     */
    boolean loaded=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sdqh);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ((TextView)findViewById(R.id.title_an_tv)).setText(getTitle());
        listView=findViewById(R.id.sdqh_sdcate_lv);
        items=new ArrayList();
        adapter=new BlnAdapter(this,items, R.layout.lv_item_sdcate,
                new String[]{DbConfig.cateDisMingFn, DbConfig.cateUsedFn,DbConfig.cntFdSelectedKey},
                new int[]{R.id.sdcateli_sdcate_btn, R.id.sdcatelvi_zjls_tv, R.id.sdcateli_dqsd_rb});
        targetName=getIntent().getStringExtra(DbConfig.indexKey);
        adapter.setOnCheckedChangeListener2(R.id.sdcateli_dqsd_rb, new SdqhforWXSMSelectListener(this));
        adapter.setViewBinder(new SdqhforWXSMItemBinder(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(!loaded) {
            loaded=true;
            items.clear();
            String msg = CategoryDao.listEnabled(database, items);
            // The extra row takes its name from sdqh_nosd_item, the kind cateSy and the used value
            // cateUsedNo. Its display name copies its name, and it sits after every loaded
            // category.
            Map map=new HashMap();
            map.put(DbConfig.cateMingFn, getString(R.string.sdqh_nosd_item));
            map.put(DbConfig.cateKindFn, DbConfig.cateSy);
            map.put(DbConfig.cateUsedFn, DbConfig.cateUsedNo);
            map.put(DbConfig.cateDisMingFn,map.get(DbConfig.cateMingFn));
            items.add(map);
            // On a load error only the toast is shown, so no row has a selection flag and
            // selectedIndex stays 0.
            if (msg.length() > 0) {
                AlertUtils.showToast(this, msg);
            }else{
                int pos=0;
                for(Object tag:items){
                    map=(Map)tag;
                    // Rows are compared by stored name against targetName. The last matching row
                    // sets selectedIndex, and if none match it stays 0.
                    if(map.get(DbConfig.cateMingFn).equals(targetName)){
                        map.put(DbConfig.cntFdSelectedKey,!DbConfig.rbUnchecked);
                        selectedIndex=pos;
                    }else{
                        map.put(DbConfig.cntFdSelectedKey,DbConfig.rbUnchecked);
                    }
                    pos++;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

}
