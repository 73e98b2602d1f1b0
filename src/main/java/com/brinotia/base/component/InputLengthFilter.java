/*
 * Limits a text to max characters by trimming what is typed or pasted in.
 */
package com.brinotia.base.component;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text at most max characters long.
 */
public class InputLengthFilter implements InputFilter {
    private final int max;

    public InputLengthFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left once the replaced span is removed. With max 10, dest 8 and 2
        // characters replaced, keep is 4, so a 6-character paste is cut to 4; returning null
        // accepts the input unchanged.
        int keep = max - (dest.length() - (dend - dstart));
        if (keep >= end - start) {
            return null;
        }
        return keep <= 0 ? "" : source.subSequence(start, start + keep);
    }
}
