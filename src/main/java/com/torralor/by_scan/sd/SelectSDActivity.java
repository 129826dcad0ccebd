/*
 * Lists enabled categories as buttons, and a tap on a row's button goes to SelectSDClickListener.
 * onStart reloads the list each time the screen becomes visible, so the rows reflect the database
 * at that moment. pendingScrollPosition holds a one-time scroll request: when it is 0 or more at
 * onStart, the list scrolls to that position and the request resets to -1.
 */
package com.torralor.by_scan.sd;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.by_scan.ScanBaseActivity;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;
import com.torralor.utils.AlertUtils;
import com.torralor.utils.BlnAdapter;
import com.torralor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectSDActivity extends ScanBaseActivity {
    BlnAdapter adapter;
    ListView listView;
    List<Map<String, Object>> items;
    Map selectedItem;
    /**
     * 定位滚动列表框到指定位置
     */
    int pendingScrollPosition =-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_sd);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        Intent intent=getIntent();
        String functionName=intent.getStringExtra(DbConfig.functionNameKey);
        ((TextView)findViewById(R.id.title_an_tv)).setText(functionName+"-"+getTitle());
        ((TextView)findViewById(R.id.title_an_tv)).setText(getTitle());

        listView=findViewById(R.id.sd_lv);
        items=new ArrayList();
        adapter=new BlnAdapter(this,items, R.layout.lv_item_sy,
                new String[]{DbConfig.cateDisMingFn, DbConfig.cateUsedFn},
                new int[]{R.id.syli_syming_btn, R.id.syli_zjls_tv});
        listView.setAdapter(adapter);
        adapter.setOnClickListener2(R.id.syli_syming_btn,new SelectSDClickListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sd, menu);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before reloading so that rows are not duplicated across repeated onStart calls.
        items.clear();
        String msg = CategoryDao.listEnabled(database, items);
        // A load error is shown as a toast, but the adapter is still refreshed with whatever rows
        // were loaded.
        if (msg.length() > 0) {
            AlertUtils.showToast(this, msg);
        }
        adapter.notifyDataSetChanged();
        // The scroll runs after notifyDataSetChanged so the target row exists in the refreshed
        // list.
        if (pendingScrollPosition >= 0) {
            ViewUtils.scrollToPosition(listView, pendingScrollPosition);
            // Reset so the scroll happens once and not on every later onStart.
            pendingScrollPosition=-1;
        }
    }

}
