package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.widget.TextView;

final class CcsmBarEditorActionListener implements TextView.OnEditorActionListener {
    final CCSMActivity activity;

    CcsmBarEditorActionListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME option 6 is Done: save, then keep the barcode field focused and its text selected.
        // Returns true either way.
        if (this.activity.barInput.getImeOptions() == 6) {
            if (CCSMActivity.saveBarcode(this.activity)) {
                this.activity.barInput.requestFocus();
                this.activity.barInput.selectAll();
                return true;
            }
            return true;
        }
        // Option 5 is Next: move to the quantity field without saving.
        if (this.activity.barInput.getImeOptions() == 5) {
            this.activity.qtyInput.requestFocus();
            this.activity.qtyInput.selectAll();
            return true;
        }
        // Any other option consumes only Enter (66).
        return event != null && event.getKeyCode() == 66;
    }
}
