/*
 * Sends the chosen icon back to the calling screen. The clicked adapter item is read as a map, its
 * icon_drawable_id value is returned under icon_drawable_click_id with RESULT_OK, and the activity
 * then closes.
 */
package com.torralor.by_scan.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;

final class IconItemClickListener implements AdapterView.OnItemClickListener {
    final IconCollectionsActivity activity;

    IconItemClickListener(IconCollectionsActivity activity) {
        this.activity = activity;
    }
    // 传回按下的那个图标，并关闭图标列表页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        Object obj = ((Adapter) parent.getAdapter()).getItem(position);
        // The casts assume each adapter item is a map holding an Integer under icon_drawable_id.
        Map<?, ?> objMap = (Map<?, ?>) obj;
        intent.putExtra("icon_drawable_click_id",
                (Integer) objMap.get("icon_drawable_id"));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
