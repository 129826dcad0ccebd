/*
 * Toggles the activity's popupWindow: it is dismissed if showing, otherwise dropped down under
 * titleText with no offset.
 */
package com.torralor.by_scan.bar;

import android.view.View;

final class PopupToggleClickListener implements View.OnClickListener {

    final PrintActivity activity;

	PopupToggleClickListener(PrintActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
        if(this.activity.popupWindow.isShowing()) {
            this.activity.popupWindow.dismiss();
        }
        else {
            this.activity.popupWindow.showAsDropDown(this.activity.titleText, 0, 0);
        }
    }

}
