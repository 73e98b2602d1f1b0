/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag, and
 * String.valueOf turns a null message into "null" before it is logged.
 */
package com.brinotia.base.util;

import android.util.Log;

/**
 * The app's log.
 */
public class L {
    private static final String TAG = "aiword";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
