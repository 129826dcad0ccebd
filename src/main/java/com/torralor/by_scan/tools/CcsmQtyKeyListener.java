/*
 * Handles Enter on the quantity input. On key down it saves the current entry through
 * CCSMActivity.saveBarcode. When that returns true, focus moves back to the bar input with its
 * text selected for the next scan.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

final class CcsmQtyKeyListener implements View.OnKeyListener {

    final CCSMActivity activity;

    CcsmQtyKeyListener(CCSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event != null){
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (CCSMActivity.saveBarcode(activity)) {
                        activity.barInput.requestFocus();
                        activity.barInput.selectAll();
                    }
                    return true;
                }
                else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // 注意此处也要加true;
                    return true;
                }
            }
        }
        // Other keys, and calls without a KeyEvent, are left to default handling.
        return false;
    }
}
