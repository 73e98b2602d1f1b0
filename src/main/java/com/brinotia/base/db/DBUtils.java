package com.brinotia.base.db;

import android.database.Cursor;

/**
 * Reads a column of the cursor's current row by name.
 */
public class DBUtils {

    /**
     * Throws IllegalArgumentException when the cursor has no such column, rather than reading
     * index -1.
     */
    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }
}
