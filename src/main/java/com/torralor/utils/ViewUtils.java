/*
 * Screen-width and list-scroll helpers for activities and list views.
 */
package com.torralor.utils;

import android.app.Activity;
import android.graphics.Point;
import android.widget.ListView;

public final class ViewUtils {
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Activity activity) {
		Point point = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(point);
		return point.x;
	}

	public static void scrollToPosition(ListView lv, int position) {
		if (lv == null) return;
		position = position < 0 ? 0 : position;
		int cnt = lv.getCount();
		// The position is clamped to 0..count-1 and posted to the list's queue. For example, 7 in
		// a 5-row list becomes 4, while an empty list gives -1.
		position = position >= cnt ? cnt - 1 : position;
		try {
			lv.post(new SelectionRunnable(lv, position));
		} catch (Exception ex) {
		}
	}
}
