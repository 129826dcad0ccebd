/*
 * Sends the string picked in an FCSActivity list back to the activity that started it. The item is
 * read from the adapter, put in a new intent under FCSActivity.extraFcv, and the activity is
 * finished with RESULT_OK.
 */
package com.torralor.by_scan.scanmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class FcsItemClickListener implements AdapterView.OnItemClickListener {
    final FCSActivity activity;

    FcsItemClickListener(FCSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter holds strings; any other item type throws
        // ClassCastException.
        String value = (String) parent.getAdapter().getItem(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra(FCSActivity.extraFcv, value);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
