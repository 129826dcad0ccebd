/*
 * On a long press in the scan list, opens SMSgActivity for the pressed record with request code 1,
 * passing its scan id as an int. It also stores the row in selectedIndex.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.NumberUtil;

import java.util.Map;

final class ScanItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SMScanActivity activity;

    ScanItemLongClickListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = activity.newActivityIntent(SMSgActivity.class.getName());

            Map<String, Object> item = (Map<String, Object>) parent.getAdapter().getItem(position);
            String index = String.valueOf(item.get(DbConfig.scanIdFn));
            // The id is turned into text before parsing, so any stored type is accepted; 0 is
            // given to parseIntOr as the default.
            int scanId = NumberUtil.parseIntOr(index, 0);

            intent.putExtra(DbConfig.scanIdFn, scanId);
            activity.startActivityForResult(intent, 1);
            // Stores position minus one. Example: a long press on position 3 stores 2.
            activity.selectedIndex = position - 1;
        } catch (Exception e) {
        }

        // Returns true even after a swallowed exception, so the long press is consumed either way.
        return true;
    }
}
