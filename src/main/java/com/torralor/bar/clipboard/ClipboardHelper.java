package com.torralor.bar.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * Static-only helper around the system clipboard. The private constructor blocks instantiation.
 */
public final class ClipboardHelper {

	private static final String TAG = ClipboardHelper.class.getSimpleName();
	private ClipboardHelper() {}

	/**
	 * Get text from clipboard.
	 * 
	 * @param context context
	 * @return text of the first clip item, or null if the clipboard is empty
	 */
	public static CharSequence getClipboardText(Context context) {
		CharSequence rel=null;
	    ClipData clipboardText; 
	    
		// 获取剪切板的内容
		clipboardText = getClipboardManager(context).getPrimaryClip();
	        
		ClipData text = getClipboardManager(context).getPrimaryClip() ;
	    if( text!=null&&text.getItemCount()>0 ) {
	        // Gets the ClipData.Item object from the ClipData object
	    	rel= clipboardText.getItemAt(0).coerceToText( context );
	    }
	    return rel;
	}

	/**
	 * Set text to clipboard.
	 * 
	 * @param text String
	 * @param context context
	 */
	@SuppressWarnings("deprecation")
	public static void setClipboardText(CharSequence text, Context context) {
		// A null text leaves the current clip untouched; it does not clear the clipboard.
		if (text == null) {
			return;
		}
		// Failures thrown by the clipboard service are logged and swallowed, so callers never see
		// them.
		try {
			getClipboardManager(context).setPrimaryClip(ClipData.newPlainText(null, text));

		} catch (NullPointerException npe) {
			Log.w(TAG, "Clipboard bug", npe);
			
		} catch (IllegalStateException ise) {
			Log.w(TAG, "Clipboard bug", ise);
		}
	}

	private static ClipboardManager getClipboardManager(Context context) {
		return (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	}
}
