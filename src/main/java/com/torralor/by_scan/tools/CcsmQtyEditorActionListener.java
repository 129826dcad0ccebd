package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CcsmQtyEditorActionListener implements TextView.OnEditorActionListener {
    final CCSMActivity activity;

    CcsmQtyEditorActionListener(CCSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // With DONE or NEXT the action is always consumed, whatever actionId is. Focus returns to
        // the bar input only when saveBarcode allows.
        if (activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE
                || activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT){
            if (CCSMActivity.saveBarcode(activity)) {
                activity.barInput.requestFocus();
                activity.barInput.selectAll();
            }
            // 注意此处为true;
            return true;
        }
        // Otherwise only an Enter key event is consumed; a null event gives false.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
