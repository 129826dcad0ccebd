package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles the barcode input when Enter (66) is released (ACTION_UP, 1). Enter's key-down (0) is
 * taken too, so it does not also run the editor action. Every other key event passes through
 * unhandled.
 */
final class WxsmKeyListener implements View.OnKeyListener {
    final WXSMActivity activity;

    WxsmKeyListener(WXSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode != 66 || event.getAction() > 1) {
            handled = false;
        } else if (event.getAction() == 1) {
            WXSMActivity.submitInput(activity);
        }
        return handled;
    }
}
