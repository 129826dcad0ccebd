/*
 * Handles Enter on the JDSM barcode field: on key down it either saves the record or moves focus
 * to the quantity field, depending on the field's IME option, and it consumes the matching key up.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

final class JdsmBarKeyListener implements View.OnKeyListener {
    final JDSMActivity activity;

    JdsmBarKeyListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter is handled. On key down, Done saves and Next moves to the quantity
        // field.
        if (event != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Acting only on key down means one press triggers one save or one move.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
                    // After a successful save the barcode text is reselected so the next entry
                    // replaces it; on failure focus stays where it is, but Enter is still
                    // consumed.
                    if (JDSMActivity.saveBarcode(this.activity)) {
                        this.activity.barInput.requestFocus();
                        this.activity.barInput.selectAll();
                    }
                    return true;
                }
                if (this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
                    this.activity.qtyInput.requestFocus();
                    this.activity.qtyInput.selectAll();
                    return true;
                }
                // With any other IME option the key down is left to default handling.
                return false;
            }
            // Key up is consumed, so the release triggers nothing further.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                // Other actions, such as a repeated multiple event, are not consumed.
                return false;
            }
            return true;
        }
        return false;
    }
}
