/*
 * Binds a row's liy_sdzjls_tv text and shows or hides it together with its siblings liy_sdzjls1_tv
 * and liy_sdzjls2_tv, depending on whether the bound text equals DbConfig.cateUsedNo. It returns
 * false on every call, whatever view it receives.
 */
package com.torralor.by_scan.scanmanage;

import android.view.View;
import android.widget.TextView;

import com.torralor.by_scan.R;
import com.torralor.scan.DbConfig;
import com.torralor.utils.ViewBinder;

final class SdzjlsViewBinder implements ViewBinder {
  final SMXzywActivity activity;

  SdzjlsViewBinder(final SMXzywActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean bindViewValue(final View view, final Object data, final String textRepresentation) {
    // Views with any other id are not touched.
    if(view.getId() == R.id.liy_sdzjls_tv) {
      final TextView tv = (TextView)view;

      tv.setText(textRepresentation);
      // The comparison is on text, so cateUsedNo is turned into its String form first.
      // textRepresentation must not be null here, or equals throws NullPointerException.
      if(textRepresentation.equals(String.valueOf(DbConfig.cateUsedNo))) {
        // INVISIBLE still reserves the view's space, so the row layout does not shift.
        view.setVisibility(View.INVISIBLE);
        final View parent = (View)view.getParent();

        // The siblings are found through the parent. A missing parent or sibling is skipped rather
        // than failing.
        if(parent != null) {
          View temp;
          temp = parent.findViewById(R.id.liy_sdzjls1_tv);
          if(temp != null) {
            temp.setVisibility(View.INVISIBLE);
          }
          temp = parent.findViewById(R.id.liy_sdzjls2_tv);
          if(temp != null) {
            temp.setVisibility(View.INVISIBLE);
          }
        }
      } else {
        // Visibility is set back explicitly because a view bound earlier to a hidden value would
        // otherwise stay hidden.
        view.setVisibility(View.VISIBLE);
        final View parent = (View)view.getParent();

        if(parent != null) {
          View temp;
          temp = parent.findViewById(R.id.liy_sdzjls1_tv);
          if(temp != null) {
            temp.setVisibility(View.VISIBLE);
          }
          temp = parent.findViewById(R.id.liy_sdzjls2_tv);
          if(temp != null) {
            temp.setVisibility(View.VISIBLE);
          }
        }
      }
    }
    return false;
  }
}
