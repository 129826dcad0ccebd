/*
 * Handles the confirm click of a dialog in SMXzczActivity. It calls ScanDA.clearGsjl,
 * DBScanDA.clearAll and CategoryDao.delete on the activity's database for ParaDA.defaultPrefix,
 * shows a toast, resets the shared prefix and finishes the activity.
 */
package com.torralor.by_scan.scanmanage;

import android.content.DialogInterface;

import com.torralor.by_scan.R;
import com.torralor.scan.CategoryDao;
import com.torralor.scan.DBScanDA;
import com.torralor.scan.ParaDA;
import com.torralor.scan.ScanDA;
import com.torralor.utils.AlertUtils;

final class ClearSelectionDialogListener implements DialogInterface.OnClickListener {
  final SMXzczActivity activity;

  ClearSelectionDialogListener(final SMXzczActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final DialogInterface dialog, final int which) {
    ScanDA.clearGsjl(this.activity.database);
    DBScanDA.clearAll(this.activity.database);
    CategoryDao.delete(this.activity.database, ParaDA.defaultPrefix);
    // The message is formatted before defaultPrefix is reset below, so the toast still names the
    // prefix that was just passed to the delete calls.
    AlertUtils.showOkToast(this.activity, String.format(this.activity.getString(R.string.msg_smxzcz_003), ScanDA.replaceKeys(ParaDA.defaultPrefix)));
    // The prefix is set to empty so that later screens reading the static ParaDA.defaultPrefix no
    // longer see it.
    ParaDA.defaultPrefix = "";
    this.activity.finish();
  }
}
