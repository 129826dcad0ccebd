/*
 * Binds the up and down buttons in each row of SCDefineActivity's list and returns true only for
 * those two view ids. Each button is hidden at its own end of the list and gets a listener that
 * holds the row's index.
 */
package com.torralor.by_scan.settings;

import android.view.View;
import android.widget.ImageButton;

import com.torralor.by_scan.R;
import com.torralor.utils.ViewBinder;

final class MoveButtonBinder implements ViewBinder {
	final SCDefineActivity activity;

	MoveButtonBinder(final SCDefineActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean bindViewValue(final View view, final Object listMeta, final String viewBind) {
		final int id = view.getId();
		boolean flag;
		if (id == R.id.liscd_up_ib) {
			final ImageButton imageButton = (ImageButton) view;
			// indexOf matches by equality, so the first equal item in items decides the index.
			final int index = this.activity.items.indexOf(listMeta);
			if (index == 0) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			imageButton.setOnClickListener(new MoveClickListener(this, index));
			flag = true;
		} else if (id == R.id.liscd_down_ib) {
			final ImageButton imageButton2 = (ImageButton) view;
			final int index2 = this.activity.items.indexOf(listMeta);
			// With a single item, index 0 is also size - 1, so both buttons are hidden.
			if (index2 == this.activity.items.size() - 1) {
				view.setVisibility(View.INVISIBLE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			imageButton2.setOnClickListener(new ItemDownClickListener(this, index2));
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
}
