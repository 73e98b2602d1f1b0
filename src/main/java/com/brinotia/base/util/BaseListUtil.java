/*
 * Treats a null list the same as an empty one.
 */
package com.brinotia.base.util;

import java.util.List;

public class BaseListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
