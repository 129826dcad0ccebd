/*
 * Opens FCSActivity with one group's search tag list and waits for its result under request code
 * 2.
 */
package com.torralor.by_scan.scanmanage;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

final class OpenListClickListener implements android.view.View.OnClickListener {
	final SMDbsmActivity activity;
	private final String groupName;

	OpenListClickListener(SMDbsmActivity activity, String groupName) {
		this.activity = activity;
		this.groupName = groupName;
	}

	public final void onClick(View v) {
		Intent fcsIntent = activity.newActivityIntent(FCSActivity.class.getName());
		fcsIntent.putStringArrayListExtra(FCSActivity.extraFcvList, (ArrayList) activity.contentSearchTags.get(groupName));
		// The group is stored on the screen before the launch, so it is already set by the time
		// the result arrives.
		activity.pendingFocusTag = groupName;
		activity.startActivityForResult(fcsIntent, 2);
	}
}
