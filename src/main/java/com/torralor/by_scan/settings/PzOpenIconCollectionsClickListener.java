/*
 * Opens IconCollectionsActivity for a result with request code 4 and FLAG_ACTIVITY_SINGLE_TOP; the
 * chosen icon id comes back as that result's extra.
 */
package com.torralor.by_scan.settings;

import android.content.Intent;
import android.view.View;

final class PzOpenIconCollectionsClickListener implements View.OnClickListener {
    final YwpzActivity activity;

    PzOpenIconCollectionsClickListener(YwpzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.newActivityIntent(IconCollectionsActivity.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, 4);
    }
}
