/*
 * Only editor action id 5 runs bindTitleClick and is reported as handled. Every other action
 * returns false, so the view's default handling still runs.
 */
package com.torralor.by_scan.bar;

import android.view.KeyEvent;
import android.widget.TextView;

final class PrintEditorActionListener implements TextView.OnEditorActionListener {

    final PrintActivity activity;

    PrintEditorActionListener(PrintActivity activity) {
        this.activity = activity;
    }

    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if(actionId == 5) {
            this.activity.bindTitleClick();
            handled = true;
        }

        return handled;
    }

}
