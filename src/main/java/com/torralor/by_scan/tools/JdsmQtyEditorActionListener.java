/*
 * Handles IME actions from the JDSM quantity field but picks its branch by the barcode field's IME
 * option, not by actionId; with Done or Next there, it saves and always consumes the action.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class JdsmQtyEditorActionListener implements TextView.OnEditorActionListener {
    final JDSMActivity activity;

    JdsmQtyEditorActionListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Here Next and Done both save, and focus stays on the barcode field either way.
        if (this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT || this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
            // A successful save returns focus to the barcode field with its text selected; a
            // failed save leaves focus unchanged.
            if (JDSMActivity.saveBarcode(this.activity)) {
                this.activity.barInput.requestFocus();
                this.activity.barInput.selectAll();
                return true;
            }
            return true;
        }
        // Other options consume only Enter; a null event returns false.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
