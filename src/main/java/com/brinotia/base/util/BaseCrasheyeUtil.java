package com.brinotia.base.util;

/**
 * Crash and error reports; they are only logged.
 */
public class BaseCrasheyeUtil {

    public static void sendException(String msg, String detail) {
        L.e(msg + ": " + detail);
    }
}
