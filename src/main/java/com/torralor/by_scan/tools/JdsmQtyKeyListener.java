/*
 * Makes Enter on the JDSM quantity field save the record on key down, then return focus to the
 * barcode field with its text selected; the key up is consumed too.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

final class JdsmQtyKeyListener implements View.OnKeyListener {
    final JDSMActivity activity;

    JdsmQtyKeyListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Unlike the barcode field, no IME option is checked here: Enter always tries to
                // save, and the key is consumed whether or not the save succeeds.
                if (JDSMActivity.saveBarcode(this.activity)) {
                    this.activity.barInput.requestFocus();
                    this.activity.barInput.selectAll();
                }
                return true;
            }
            // Other key actions pass through unconsumed.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            return true;
        }
        return false;
    }
}
