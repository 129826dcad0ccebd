/*
 * Sets the text of liy_sdzjls_tv. When the text equals DbConfig.cateUsedNo, it hides that view
 * together with liy_sdzjls1_tv and liy_sdzjls2_tv from the same parent. Any other text shows all
 * three.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

final class TagTextBinder implements ViewBinder {
    final SzXzywActivity activity;

    TagTextBinder(SzXzywActivity activity){
        this.activity = activity;
    }

    @Override
    public final boolean bindViewValue(View view, Object data, String text) {

        if (view.getId() == R.id.liy_sdzjls_tv){
            ((TextView) view).setText(text);

            // The check compares against the string form of cateUsedNo, so the bound text must
            // match it exactly, with no padding.
            if (text.equals(String.valueOf(DbConfig.cateUsedNo))) {
                view.setVisibility(View.INVISIBLE);

                // 同时隐藏同一行的两个相关文本
                View parentView = (View) view.getParent();
                if (parentView != null) {
                    View tv1 = parentView.findViewById(R.id.liy_sdzjls1_tv);
                    if (tv1 != null) tv1.setVisibility(View.INVISIBLE);
                    View tv2 = parentView.findViewById(R.id.liy_sdzjls2_tv);
                    if (tv2 != null) tv2.setVisibility(View.INVISIBLE);
                }

            } else {
                // Restoring VISIBLE matters when a row view hidden for one item is reused for
                // another.
                view.setVisibility(View.VISIBLE);
                View parentView = (View) view.getParent();
                if (parentView != null) {
                    View tv1 = parentView.findViewById(R.id.liy_sdzjls1_tv);
                    if (tv1 != null) tv1.setVisibility(View.VISIBLE);
                    View tv2 = parentView.findViewById(R.id.liy_sdzjls2_tv);
                    if (tv2 != null) tv2.setVisibility(View.VISIBLE);
                }
            }
            // Returns false here as well, even after setting the text.
            return false;
        }

        return false;
    }
}
