package com.torralor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that never scrolls by itself and reports the full height of all rows, for use inside
 * another scrolling parent.
 */
public class BlnListView extends ListView {

	public BlnListView(Context context) {
		super(context);
	}

	public BlnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Move events are consumed here, so the list itself never scrolls
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	// Measures with the largest AT_MOST height so that every row is laid out
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size must fit in 30 bits;
		// Integer.MAX_VALUE >> 2 is the largest such value.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
