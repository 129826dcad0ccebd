package com.torralor.by_scan.tools;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles the barcode input when Enter is released (ACTION_UP). Enter's key-down is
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
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() > KeyEvent.ACTION_UP) {
            handled = false;
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            WXSMActivity.submitInput(activity);
        }
        return handled;
    }
}
