/*
 * Returns the picked list entry to whoever started FCSActivity. The adapter item at the clicked
 * position is put into a new Intent under FCSActivity.extraFcv, set as a RESULT_OK result, and the
 * activity finishes.
 */
package com.torralor.by_scan.scanmanage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

final class ResultPickListener implements AdapterView.OnItemClickListener {
  final FCSActivity activity;

  ResultPickListener(final FCSActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // The cast expects String items in the adapter; any other item type throws ClassCastException.
    final String item = (String)((Adapter)parent.getAdapter()).getItem(position);
    final Intent intent = new Intent();

    intent.putExtra(FCSActivity.extraFcv, item);
    this.activity.setResult(Activity.RESULT_OK, intent);
    this.activity.finish();
  }
}
