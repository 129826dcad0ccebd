/*
 * Receives selection changes from an AdapterView but does nothing in either callback; picking an
 * icon goes through IconItemClickListener instead.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.AdapterView;

final class IconSelectionListener implements AdapterView.OnItemSelectedListener {
    final IconCollectionsActivity activity;

    IconSelectionListener(IconCollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
