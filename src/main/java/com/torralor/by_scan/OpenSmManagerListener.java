/*
 * Opens SMManagerActivity for a tapped row. The row Map is read from the tapped view's own
 * adapter, and its DbConfig.cateMingFn value is sent as the ywmcKey extra.
 */
package com.torralor.by_scan;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.by_scan.scanmanage.SMManagerActivity;
import com.torralor.scan.DbConfig;

import java.util.Map;

final class OpenSmManagerListener implements AdapterView.OnItemClickListener {
    final HomeActivity activity;

    OpenSmManagerListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The item must be a Map, or the cast throws. A missing cateMingFn entry is sent as a null
        // extra.
        Map smd = (Map) ((Adapter) parent.getAdapter()).getItem(position);
        String smdmc = (String) smd.get(DbConfig.cateMingFn);
        Intent intent = activity.newActivityIntent(SMManagerActivity.class.getName());
        intent.putExtra(DbConfig.ywmcKey, smdmc);
        activity.startActivity(intent);
    }
}
