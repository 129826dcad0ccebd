/*
 * Shows a history popup for one field on the scan screen. Values for itemKey come from
 * collectHistoryValues and are loaded into the StringListPopup stored under the same key in
 * searchHelpers, which then drops below the tapped view.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

import com.torralor.utils.StringListPopup;

import java.util.List;

final class ScanDropDownClickListener implements View.OnClickListener {
    final SMScanActivity activity;
    private final String itemKey;

    ScanDropDownClickListener(SMScanActivity activity, String itemKey) {
        this.activity = activity;
        this.itemKey = itemKey;
    }

    @Override
    public void onClick(View v) {
        List<String> options = activity.collectHistoryValues(itemKey);
        ((StringListPopup) activity.searchHelpers.get(itemKey)).setItems(options);
        StringListPopup popup = (StringListPopup) activity.searchHelpers.get(itemKey);
        // An x offset of view width minus popup width lines up the right edges. Example: a 300 px
        // popup under a 60 px button shifts 240 px left.
        popup.showAsDropDown(v, -popup.getWidth() + v.getWidth(), 0);
    }
}
