/*
 * Small text and input helpers: an empty check, two character tests that look at single UTF-16
 * chars, and hiding the soft keyboard for the view that holds focus.
 */
package com.brinotia.base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class StringUtil {

    public static boolean isEmpty(String text) {
        // Only null and the zero-length string count as empty; a string of spaces does not.
        return text == null || text.length() == 0;
    }

    /**
     * Whether the character is a CJK ideograph.
     */
    public static boolean isChinese(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        // Later CJK extensions lie outside the basic plane and take two chars, so a single char
        // can never match them.
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Whether the text holds an emoji or another character outside the basic multilingual plane.
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A surrogate half marks a character outside the basic plane. 0x2600 to 0x27BF covers
            // the Miscellaneous Symbols and Dingbats blocks, so "☀" (U+2600) also counts.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
