/*
 * Copies the tapped row's DbConfig.cateMingFn value into the shared ParaDA.outputTitle, then calls
 * isFlowViewAllowed and closes the popup. Each adapter item must be a Map or the cast throws.
 */
package com.torralor.by_scan.bar;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.torralor.scan.DbConfig;
import com.torralor.scan.ParaDA;

import java.util.Map;

final class PrintItemClickListener implements AdapterView.OnItemClickListener {
    final PrintActivity activity;

    PrintItemClickListener(PrintActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        ParaDA.outputTitle = (String) ((Map<String, Object>)((Adapter)parent.getAdapter()).getItem(position)).get(DbConfig.cateMingFn);
        this.activity.isFlowViewAllowed();
        this.activity.popupWindow.dismiss();
    }

}
