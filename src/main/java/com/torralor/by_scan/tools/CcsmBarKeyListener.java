/*
 * Handles the Enter key on the bar input and uses the input's IME option to pick what Enter does.
 * Once Enter is handled, both its press and its release are consumed, so the default Enter
 * handling does not also run.
 */
package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

final class CcsmBarKeyListener implements View.OnKeyListener {
    final CCSMActivity activity;

    CcsmBarKeyListener(CCSMActivity activity) {
        this.activity = activity;
    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event != null){
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // With DONE, focus stays on the bar input when saveBarcode allows, and the key
                    // is consumed either way. With NEXT, focus moves to the quantity field.
                    if (activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_DONE){
                        if (CCSMActivity.saveBarcode(activity)) {
                            activity.barInput.requestFocus();
                            activity.barInput.selectAll();
                        }
                        return true;
                    }else if(activity.barInput.getImeOptions() == EditorInfo.IME_ACTION_NEXT){
                        activity.qtyInput.requestFocus();
                        activity.qtyInput.selectAll();
                        return true;
                    }else{
                        // Any other IME option leaves the key press to default handling.
                        return false;
                    }
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    // The release is consumed too, so the key-up for a press that was already
                    // handled is not passed on.
                    return true;
                }
            }
        }
        return false;
    }
}
