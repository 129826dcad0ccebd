/*
 * The search button restarts the query at page 1, as the Enter-key and Next-action handlers do.
 */
package com.torralor.by_scan.sd;

import android.view.View;

final class SDLLJLSearchClickListener implements View.OnClickListener {

	final SDLLJLActivity activity;
	SDLLJLSearchClickListener(SDLLJLActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		activity.runQuery(1);

	}

}
