/*
 * Click handler bound by bindTitleClick to the title language view; each click starts a new
 * KeyEventThread.
 */
package com.torralor.by_scan;

import android.view.View;

import com.torralor.utils.KeyEventThread;

final class TitleLanClickListener implements View.OnClickListener {
	final ScanBaseActivity owner;

	TitleLanClickListener(ScanBaseActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View arg0) {
		new KeyEventThread().start();
	}

}
