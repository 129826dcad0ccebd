package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CcsmBarEditorActionListener implements TextView.OnEditorActionListener {
    final CCSMActivity activity;

    CcsmBarEditorActionListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On Done: save, then keep the barcode field focused and its text selected.
        // Returns true either way.
        if (this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
            if (CCSMActivity.saveBarcode(this.activity)) {
                this.activity.barInput.requestFocus();
                this.activity.barInput.selectAll();
                return true;
            }
            return true;
        }
        // On Next: move to the quantity field without saving.
        if (this.activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
            this.activity.qtyInput.requestFocus();
            this.activity.qtyInput.selectAll();
            return true;
        }
        // Any other option consumes only Enter.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
