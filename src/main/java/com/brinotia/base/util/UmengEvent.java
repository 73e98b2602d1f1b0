package com.brinotia.base.util;

import android.content.Context;

/**
 * Analytics events; they are only logged.
 */
public class UmengEvent {

    public static void pushEvent(Context context, String event, String value) {
        // Goes to the app log under its default tag; a null value appears as "null".
        L.d("event " + event + ": " + value);
    }
}
