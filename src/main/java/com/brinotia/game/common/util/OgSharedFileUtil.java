/*
 * Passes each save and read straight to SharedPreferenceUtil with the same arguments, so game code
 * reaches stored progress only through these two static calls.
 */
package com.brinotia.game.common.util;

import android.content.Context;

import com.brinotia.base.db.SharedPreferenceUtil;

/**
 * The games' stored progress and settings.
 */
public class OgSharedFileUtil {

    public static void saveValue(Context context, String key, Object value) {
        SharedPreferenceUtil.saveValue(context, key, value);
    }

    public static <T> T getValue(Context context, String key, Class<T> type, T defaultValue) {
        return SharedPreferenceUtil.getValue(context, key, type, defaultValue);
    }
}
