package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.widget.TextView;

final class JdsmQtyEditorActionListener implements TextView.OnEditorActionListener {
    final JDSMActivity activity;

    JdsmQtyEditorActionListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Here Next (5) and Done (6) both save, and focus stays on the barcode field either way.
        if (this.activity.barInput.getImeOptions() == 5 || this.activity.barInput.getImeOptions() == 6) {
            if (JDSMActivity.saveBarcode(this.activity)) {
                this.activity.barInput.requestFocus();
                this.activity.barInput.selectAll();
                return true;
            }
            return true;
        }
        return event != null && event.getKeyCode() == 66;
    }
}
