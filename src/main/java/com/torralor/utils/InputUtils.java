/*
 * Soft-keyboard and cursor helpers for an EditText. showKeyboard forces the input method to show,
 * and moveCursorToEnd puts the caret after the last character, doing nothing on empty text.
 */
package com.torralor.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入辅助类。
 * <p>
 * 说明：软键盘显示、光标定位。
 * </p>
 */
public final class InputUtils {
	public static void showKeyboard(final EditText et) {
		InputMethodManager imms = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imms.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	public static void moveCursorToEnd(final EditText et) {
		int len = et.getText().length();
		if (len > 0) {
			et.setSelection(len);
		}
	}
}
