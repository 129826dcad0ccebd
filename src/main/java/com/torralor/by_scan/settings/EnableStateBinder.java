/*
 * Binds one list row's text view for an enable-state list: it writes the given text, then shows or
 * hides that view and its two sibling views together, depending on whether the text equals
 * DbConfig.cateUsedNo in string form. The siblings are looked up through the view's parent, so
 * only views in the same row change.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

final class EnableStateBinder implements ViewBinder {
    final YWEnableSetActivity activity;

    EnableStateBinder(YWEnableSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean bindViewValue(View view, Object data, String textRepresentation) {
        // Any other view is passed back to the caller at once by returning false.
        if (view.getId() != R.id.lywices_sdzjls_tv)
            return false;
        TextView t1 = (TextView) view;
        t1.setText(textRepresentation);
        // The match is on text, so cateUsedNo is first turned into its string form; a match hides
        // all three views, and any other text makes them visible again.
        if (textRepresentation.equals(String.valueOf(DbConfig.cateUsedNo))) {
            view.setVisibility(View.INVISIBLE);
            View parent = (View) view.getParent();
            if (parent != null) {
                View t2 = parent
                        .findViewById(R.id.lywices_sdzjls1_tv);
                if (t2 != null)
                    t2.setVisibility(View.INVISIBLE);
                View t3 = parent
                        .findViewById(R.id.lywices_sdzjls2_tv);
                if (t3 != null)
                    t3.setVisibility(View.INVISIBLE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
            View parent = (View) view.getParent();
            if (parent != null) {
                View t2 = parent
                        .findViewById(R.id.lywices_sdzjls1_tv);
                if (t2 != null)
                    t2.setVisibility(View.VISIBLE);
                View t3 = parent
                        .findViewById(R.id.lywices_sdzjls2_tv);
                if (t3 != null)
                    t3.setVisibility(View.VISIBLE);
            }
        }
        // False is returned in both branches, so even after the text and visibility are set, the
        // caller is told the view was not handled.
        return false;
    }
}
