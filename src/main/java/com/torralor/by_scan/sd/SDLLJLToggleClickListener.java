/*
 * Toggles the dropdown popup: it closes the popup if it is showing, and otherwise opens it
 * anchored below indexBarView with no offset.
 */
package com.torralor.by_scan.sd;

import android.view.View;

final class SDLLJLToggleClickListener implements View.OnClickListener {

	final SDLLJLActivity activity;
	SDLLJLToggleClickListener(SDLLJLActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
		} else {
			activity.popupWindow.showAsDropDown(activity.indexBarView, 0, 0);
		}

	}

}
