/*
 * Holds one Gson instance that all callers share; Gson instances are thread-safe.
 */
package com.brinotia.base.util;

import com.google.gson.Gson;

public class JsonUtils {
    public static final Gson GSON = new Gson();
}
