/*
 * Loads more results when scrolling stops with the last row visible. For example, with 20 rows,
 * stopping at last visible position 19 calls loadNextPage. onScroll does nothing.
 */
package com.torralor.by_scan.sd;

import android.widget.AbsListView;

final class SDLLJLScrollListener implements AbsListView.OnScrollListener {

	final SDLLJLActivity activity;
	SDLLJLScrollListener(SDLLJLActivity activity) {
		this.activity=activity;
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int status) {
		switch (status) {
		case SCROLL_STATE_IDLE:
			if (activity.resultList.getLastVisiblePosition() == (activity.resultList
					.getCount() - 1)) {
				activity.loadNextPage();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
