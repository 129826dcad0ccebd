/*
 * Fills an SMSgActivity input with the popup entry the user picked, then validates the field named
 * by key. The text is set before validateField runs, so the check sees the selected value.
 */
package com.torralor.by_scan.scanmanage;

import android.widget.EditText;

import com.torralor.utils.OnPopupItemSelectedListener;
import com.torralor.utils.StringListPopup;

final class SgSelectCallback implements OnPopupItemSelectedListener {
    final SMSgActivity activity;
    private final EditText input;
    private final StringListPopup popup;
    private final String key;

    SgSelectCallback(SMSgActivity activity, EditText input, StringListPopup popup, String key) {
        this.activity = activity;
        this.input = input;
        this.popup = popup;
        this.key = key;
    }

    @Override
    public void onItemSelected(int position) {
        input.setText(popup.getItem(position));
        activity.validateField(key);
    }
}
