/*
 * Floating image button that lives in its own overlay window and is moved by dragging. The
 * constructor sets up the window layout params and adds the button near the middle of the visible
 * area. onTouchEvent records where the finger grabbed the button on press and moves the window on
 * each move and on release. A release within 5 pixels of the press counts as a click, and detach
 * removes the window.
 */
package com.torralor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.torralor.by_scan.R;

/**
 * 可拖动按键类。
 * <p>
 * 说明：继承自 {@link android.widget.ImageButton}，功能：可拖动的悬浮按键。
 * </p>
 */
public final class DraggableScanButton extends ImageButton {
	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;

	boolean enabled = false;
	//触控相对于自身的坐标的，也就是触控点在自身的位置
	private float touchOffsetX, touchOffsetY;

	//触控相对于屏幕的坐标，也就是触控屏幕上的实际位置
	private float rawX, rawY;
	//触控落下时的坐标
	private float downX, downY;
	private OnClickListener l;

	int marginVertical = 0;
	int marginHorizontal = 0;
	int topOffset; // 状态栏高度加纵向边距

	@SuppressLint("RtlHardcoded")
	public DraggableScanButton(Context context) {
		super(context);
		setImageResource(R.drawable.barscan);
		setBackgroundColor(Color.TRANSPARENT);

		windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE; // Android 8.0 起应使用 TYPE_APPLICATION_OVERLAY
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not touch-modal, so touches outside the button reach the windows beneath. Not focusable,
		// so it never takes key input from them.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// 预设定值
		marginVertical = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
		marginHorizontal = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);

		// 以可见窗口区域计算初始位置，使按键位于中部附近
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);

		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		int wm = marginHorizontal * 2;
		// With gravity TOP|LEFT, x and y are offsets from the top-left corner. For example, a
		// 1080-wide frame with a 16-pixel margin gives x = 540 - 32 = 508.
		layoutParams.x = (rect.right - rect.left) / 2 - wm;
		layoutParams.y = (rect.bottom - rect.top) / 2;

		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		windowManager.addView(this, layoutParams);
	}

	private void updatePosition() {
		// The window position is the finger's screen point minus the grab offset, so the grabbed
		// spot stays under the finger.
		layoutParams.x = (int) (rawX - touchOffsetX);
		layoutParams.y = (int) (rawY - touchOffsetY);
		windowManager.updateViewLayout(this, layoutParams);
	}

	public void detach() {
		windowManager.removeView(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Rect rect = new Rect();
		getWindowVisibleDisplayFrame(rect);
		topOffset = rect.top + marginVertical;

		int statusBarHeight = rect.top;
		System.out.println("statusBarHeight:" + statusBarHeight);

		// statusBarHeight是系统状态栏的高度
		this.rawX = event.getRawX();
		// rawY is shifted up by the top of the visible frame before it is used as the window's y.
		this.rawY = event.getRawY() - statusBarHeight;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//获取相对View的坐标,即以此View左上角为原点
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();

				downX = rawX;
				downY = rawY;

				break;
			case MotionEvent.ACTION_UP:
				updatePosition();
				touchOffsetY = touchOffsetX = 0;

				// 移动距离很小时视为点击
				float x = rawX - downX, y = rawY - downY;
				// Movement under 5 pixels on both axes counts as a tap. For example, a 3 by 4
				// pixel shift calls the listener, while a 6 by 0 shift does not.
				if (Math.abs(x) < 5 && Math.abs(y) < 5) {
					if (l != null) l.onClick(this);
				}

				break;
			case MotionEvent.ACTION_MOVE:
				updatePosition();
				break;
		}
		// Every event is consumed and super is never called, so clicks reach l only through the
		// check above.
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		this.l = l;
	}
}
