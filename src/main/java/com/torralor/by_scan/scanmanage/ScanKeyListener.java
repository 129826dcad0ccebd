/*
 * Handles the hardware Enter key on scan fields. On key down it passes the field's IME option to
 * handleEditorAction, as the keyboard's Next or Done would. Key up is consumed, and other keys are
 * left to default handling.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class ScanKeyListener implements View.OnKeyListener {
    final SMScanActivity activity;

    ScanKeyListener(SMScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event != null && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The cast assumes the listener is attached to EditText views.
                return activity.handleEditorAction(view, ((EditText) view).getImeOptions());
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
        }
        return false;
    }
}
