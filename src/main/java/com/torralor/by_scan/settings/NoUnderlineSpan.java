/*
 * Underline span whose drawing sets the paint to the link colour and turns underlining off, so
 * clickable text keeps its colour without the line. The activity it holds is not read here.
 */
package com.torralor.by_scan.settings;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    final SzGyActivity activity;

    public NoUnderlineSpan(SzGyActivity activity) {
        super();
        this.activity = activity;
    }

    // keeps the link colour but drops the underline
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(false);
    }
}
