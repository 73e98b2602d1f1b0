/*
 * Shows system toasts; the long and short forms both pass to showSystemToast with the matching
 * Toast length.
 */
package com.brinotia.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtil {

    public static void showSystemLongToast(Context context, String msg) {
        showSystemToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showSystemShortToast(Context context, String msg) {
        showSystemToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSystemToast(final Context context, final String msg, final int duration) {
        // A null context shows nothing and raises no error.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // The posted lambda keeps the context until the main thread runs it.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, duration).show());
        }
    }
}
