/*
 * Groups what PrintTool needs for its status display: the inflated statusbox view in a focusable
 * popup, the anchor it centres on, a Timer, and the two handlers that end the nested message loop.
 * Both handlers use the no-argument Handler constructor, so they bind to the constructing thread's
 * looper.
 */
package com.torralor.by_scan.bar;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.torralor.by_scan.R;

import java.util.Timer;
import java.util.TimerTask;

public final class StatusPopup {
	PopupWindow popupWindow;
	Timer timer;
	Handler timerHandler;
	Handler exitHandler;
	View view;
	View anchorView;
	Context context;
	TimerTask timeoutTask;

	public StatusPopup(Context context, View anchorView) {
		view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.statusbox, null, false);
		view.setBackgroundResource(R.layout.statusbox_shape);
		popupWindow = new PopupWindow(view, -2, -2, true);
		this.anchorView = anchorView;
		this.context = context;
		timer = new Timer();
		timerHandler = new TimerMessageHandler(this);
		exitHandler = new BreakLoopHandler(this);
	}
}
