/*
 * Tells whether a character is one of the listed Chinese or ASCII punctuation marks.
 */
package com.brinotia.base.util;

public class BaseStringUtil {
    private static final String PUNCTUATION = "，。、；：？！“”‘’（）《》【】…—·,.;:?!\"'()<>[]-";

    public static boolean isPunctuation(char c) {
        return PUNCTUATION.indexOf(c) >= 0;
    }
}
