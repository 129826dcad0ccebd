/*
 * Input filter that decides each edit only by whether it inserts text. The stored activity
 * reference is never read by filter.
 */
package com.torralor.by_scan.settings;

import android.text.InputFilter;
import android.text.Spanned;

final class CjwtInputFilter implements InputFilter {
    final CjwtActivity activity;

    CjwtInputFilter(CjwtActivity activity) {
        this.activity = activity;
    }

    // rejects every insertion and deletion, keeping the field's text unchanged
    @Override
    public final CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // An empty source means a deletion, and returning the destination slice puts the removed
        // characters back. Any typed text is swapped for an empty string.
        return charSequence.length() <= 0 ? spanned.subSequence(dstart, dend) : "";
    }
}
