// Stand-in for TxtReader (not served by any registry here): the reader's page-mode setting, kept in the
// SharedPreferences file "txtreader_config" under "isOnVerticalPageMode".
package com.bifan.txtreaderlib.main;

import android.content.Context;

public class TxtConfig {

    private static final String PREFS = "txtreader_config";
    private static final String KEY_VERTICAL_PAGE_MODE = "isOnVerticalPageMode";

    public static void saveIsOnVerticalPageMode(Context context, boolean vertical) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_VERTICAL_PAGE_MODE, vertical).apply();
    }

    public static boolean getIsOnVerticalPageMode(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_VERTICAL_PAGE_MODE, false);
    }
}
