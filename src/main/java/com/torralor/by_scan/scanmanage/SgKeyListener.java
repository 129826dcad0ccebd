/*
 * Gives the hardware Enter key on SMSgActivity fields the same checks as the editor action
 * listener, but on key up. A Done field runs checkLastField, any other field runs validateField
 * with its tag, and a failed check consumes the event.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

final class SgKeyListener implements View.OnKeyListener {
    final SMSgActivity activity;

    SgKeyListener(SMSgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Enter key down is consumed, so the editor action does not validate as well.
        boolean handled = keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        // Example: Enter up on a Next field whose validateField returns false gives true,
        // consuming the key; a passing field gives false.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            // The cast assumes the listener is attached to EditText views.
            int imeOptions = ((EditText) v).getImeOptions();
            if (imeOptions == EditorInfo.IME_ACTION_DONE) {
                if (!SMSgActivity.checkLastField(activity)) {
                    handled = true;
                }
            } else {
                handled = !activity.validateField(String.valueOf(v.getTag()));
            }
        }
        return handled;
    }
}
