/*
 * Lets callers bind a value themselves; returning true skips default binding.
 */
package com.torralor.utils;

import android.view.View;

public interface ViewBinder {
	
	boolean bindViewValue(View view, Object data, String text);
}
