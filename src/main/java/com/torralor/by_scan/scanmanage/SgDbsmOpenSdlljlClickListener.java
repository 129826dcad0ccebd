/*
 * Starts SDLLJLActivity for a result with request code 3 and passes llActivityType 2 as an int
 * extra. The answer returns to SMSgDBSMActivity's result handling.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.by_scan.sd.SDLLJLActivity;

final class SgDbsmOpenSdlljlClickListener implements View.OnClickListener {
    final SMSgDBSMActivity activity;

    SgDbsmOpenSdlljlClickListener(SMSgDBSMActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(SDLLJLActivity.class.getName());
        intent.putExtra("llActivityType", 2);
        activity.startActivityForResult(intent, 3);
    }
}
