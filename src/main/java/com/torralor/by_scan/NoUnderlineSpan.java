/*
 * Draws the text it covers in the paint's link color without an underline, overriding
 * UnderlineSpan's drawing.
 */
package com.torralor.by_scan;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan{
	final SpActivity activity;
	public NoUnderlineSpan( final SpActivity activity) {
		this.activity=activity;
	}	
	
	@Override
	public void updateDrawState(TextPaint p) {
		p.setColor(p.linkColor);
		p.setUnderlineText(false);
	}

}
