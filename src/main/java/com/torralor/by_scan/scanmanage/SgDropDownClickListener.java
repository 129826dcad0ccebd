/*
 * Shows a choice popup for one SMSgActivity field. Options come from getOptions for itemKey and
 * are loaded into the StringListPopup stored under that key in watchers.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;

import com.torralor.utils.StringListPopup;

import java.util.List;

final class SgDropDownClickListener implements View.OnClickListener {
    final SMSgActivity activity;
    private final String itemKey;

    SgDropDownClickListener(SMSgActivity activity, String itemKey) {
        this.activity = activity;
        this.itemKey = itemKey;
    }

    @Override
    public void onClick(View v) {
        List<String> options = activity.getOptions(itemKey);
        ((StringListPopup) activity.watchers.get(itemKey)).setItems(options);
        StringListPopup popup = (StringListPopup) activity.watchers.get(itemKey);
        // The offset of view width minus popup width lines up the popup's right edge with the
        // view's.
        popup.showAsDropDown(v, -popup.getWidth() + v.getWidth(), 0);
    }
}
