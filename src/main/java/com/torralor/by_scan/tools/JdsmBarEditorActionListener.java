/*
 * Handles editor actions from the JDSM barcode field, choosing what to do from the field's
 * configured IME options rather than from the incoming actionId.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class JdsmBarEditorActionListener implements TextView.OnEditorActionListener {
    final JDSMActivity activity;

    JdsmBarEditorActionListener(JDSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled = true;
        // On IME_ACTION_DONE, focus and selection return to the barcode field only when
        // saveBarcode accepts the input.
        if (activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE) {
            if (JDSMActivity.saveBarcode(activity)) {
                activity.barInput.requestFocus();
                activity.barInput.selectAll();
            }
        } else if (activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT) {
            activity.qtyInput.requestFocus();
            activity.qtyInput.selectAll();
        } else if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            handled = false;
        }
        return handled;
    }
}
