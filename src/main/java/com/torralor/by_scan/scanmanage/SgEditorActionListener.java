/*
 * Validates SMSgActivity fields from the keyboard. Next validates the field named by the view's
 * tag, and Done runs checkLastField. A failed check returns true, which consumes the action; a
 * pass returns false, so the default action runs.
 */
package com.torralor.by_scan.scanmanage;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SgEditorActionListener implements TextView.OnEditorActionListener {
    final SMSgActivity activity;

    SgEditorActionListener(SMSgActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            handled = !activity.validateField(String.valueOf(v.getTag()));
        } else if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (!SMSgActivity.checkLastField(activity)) {
                handled = true;
            }
        }
        return handled;
    }
}
