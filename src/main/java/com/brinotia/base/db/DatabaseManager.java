/*
 * Counts the users of one SQLiteDatabase from the helper: the first getWritableDatabase opens it,
 * later calls share it, and each closeDatabase gives one back.
 */
package com.brinotia.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among threads: it is closed when the last user closes it.
 */
public class DatabaseManager {
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    public DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        // Also reopens when the cached database is null.
        if (openCount++ == 0 || database == null) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        // Extra closes while the count is already 0 are ignored, so the count never goes negative.
        if (openCount > 0 && --openCount == 0 && database != null) {
            database.close();
            database = null;
        }
    }
}
