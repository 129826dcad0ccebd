/*
 * Handles a row click in SMXzywActivity. It reads the row index from the view's tag, stores that
 * row's map in activity.itemMap and calls CategoryDao.createSmd with it. It then starts
 * SMScanActivity and finishes the current screen.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import com.torralor.scan.CategoryDao;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class ItemSelectListener implements View.OnClickListener {
  final SMXzywActivity activity;

  ItemSelectListener(final SMXzywActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View v) {
    String temp = String.valueOf(v.getTag());
    // The tag must hold a decimal integer. A null tag becomes the text "null", and parseInt then
    // throws NumberFormatException.
    int index = Integer.parseInt(temp);
    String smdm;

    this.activity.itemMap = (Map<String, Object>) this.activity.items.get(index);

    smdm = ((String) this.activity.itemMap.get(DbConfig.cateMingFn));
    CategoryDao.createSmd(this.activity.database, smdm, this.activity.itemMap);

    final Intent intent = this.activity.newActivityIntent(SMScanActivity.class.getName());

    // Both extras end up with the same cateMingFn value: it is read once into smdm and read again
    // here.
    intent.putExtra(DbConfig.smdmcKey, (String) this.activity.itemMap.get(DbConfig.cateMingFn));
    intent.putExtra(DbConfig.ywmcKey, smdm);
    this.activity.startActivity(intent);
    // Finishing means that backing out of the scan screen does not return here.
    this.activity.finish();
  }
}
