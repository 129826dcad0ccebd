package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

final class JdsmBarKeyListener implements View.OnKeyListener {
    final JDSMActivity activity;

    JdsmBarKeyListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter (66) is handled. On key down (0), Done saves and Next moves to the quantity
        // field.
        if (event != null && keyCode == 66) {
            if (event.getAction() == 0) {
                if (this.activity.barInput.getImeOptions() == 6) {
                    if (JDSMActivity.saveBarcode(this.activity)) {
                        this.activity.barInput.requestFocus();
                        this.activity.barInput.selectAll();
                    }
                    return true;
                }
                if (this.activity.barInput.getImeOptions() == 5) {
                    this.activity.qtyInput.requestFocus();
                    this.activity.qtyInput.selectAll();
                    return true;
                }
                // Other IME options leave Enter down to default handling.
                return false;
            }
            // Key up (1) is consumed, so the release triggers nothing further.
            if (event.getAction() != 1) {
                return false;
            }
            return true;
        }
        return false;
    }
}
