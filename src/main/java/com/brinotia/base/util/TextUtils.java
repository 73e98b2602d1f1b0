package com.brinotia.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers. encrypt and decrypt are no working cipher: each returns the text it is given, and
 * the data shipped with the app is stored as plain text.
 */
public class TextUtils {

    public static String encrypt(String key, String text) {
        return text;
    }

    public static String decrypt(String key, String text) {
        return text;
    }

    public static boolean hasLength(String text) {
        // The opposite of StringUtil.isEmpty: null and "" give false.
        return text != null && text.length() > 0;
    }

    /**
     * Splits the text at each delimiter, keeping empty parts; a null text gives no parts.
     */
    public static String[] delimitedListToStringArray(String text, String delimiter) {
        if (text == null) {
            return new String[0];
        }
        // An empty delimiter would match at every index, so the whole text is one part.
        if (delimiter == null || delimiter.isEmpty()) {
            return new String[]{text};
        }
        List<String> parts = new ArrayList<>();
        int start = 0;
        int pos;
        // Example: "a,,b," split at "," gives "a", "", "b", ""; the part after the last delimiter
        // is always added.
        while ((pos = text.indexOf(delimiter, start)) != -1) {
            parts.add(text.substring(start, pos));
            start = pos + delimiter.length();
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
