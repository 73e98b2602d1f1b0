/*
 * Stores and reads values in one private preferences file, choosing the typed put by the value's
 * runtime class and the typed get by the class passed in.
 */
package com.brinotia.base.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in the app's shared preferences.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "aiword_base_setting";

    public static void saveValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as String or Double, is saved as its toString(); a null value
            // removes the key, since Android treats putString with null as a removal.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getValue(Context context, String key, Class<T> type, T defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Checking contains first means the default is returned only for a missing key, not for a
        // stored 0 or false.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        if (type == Integer.class) {
            return (T) Integer.valueOf(preferences.getInt(key, 0));
        } else if (type == Boolean.class) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, false));
        } else if (type == Long.class) {
            return (T) Long.valueOf(preferences.getLong(key, 0));
        } else if (type == Float.class) {
            return (T) Float.valueOf(preferences.getFloat(key, 0));
        }
        // Any class other than the four boxed types reads a string, so a Double saved as 1.5 must
        // be read with String.class.
        return (T) preferences.getString(key, null);
    }
}
