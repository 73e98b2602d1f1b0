/*
 * Keeps a per-device cache of other users' nick names and avatars in an SQLite table keyed by
 * device id, through one lazily built instance. Each call asks the manager for a database and
 * calls closeDatabase when done. A lookup returns null when no row exists, and a save with an id
 * that is already stored replaces the whole row.
 */
package com.brinotia.user.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.db.DatabaseManager;
import com.brinotia.user.model.BasicUser;

/**
 * The device's cache of other users' names and avatars, by device id, in table basic_user.
 */
public class BasicUserDao {
    /**
     * Built on first use by getInstance, whose synchronized check keeps concurrent callers from
     * building two instances.
     */
    private static BasicUserDao instance;
    private final DatabaseManager manager;

    private BasicUserDao() {
        manager = new DatabaseManager(new BasicUserDBHelper(GameApplication.getContext()));
    }

    public static synchronized BasicUserDao getInstance() {
        if (instance == null) {
            instance = new BasicUserDao();
        }
        return instance;
    }

    /**
     * Null when the user was never cached.
     */
    public BasicUser findBasicUser(String deviceId) {
        SQLiteDatabase db = manager.getWritableDatabase();
        // String.valueOf turns a null id into the text "null", so a null id matches a row saved
        // under a null id.
        Cursor cursor = db.rawQuery("SELECT * FROM basic_user WHERE deviceId=?", new String[]{String.valueOf(deviceId)});
        BasicUser user = null;
        // deviceId is the primary key, so at most one row comes back and only the first is read.
        if (cursor.moveToNext()) {
            user = new BasicUser(DBUtils.getString(cursor, "nickName"), DBUtils.getString(cursor, "avatar"));
        }
        cursor.close();
        manager.closeDatabase();
        return user;
    }

    public synchronized void saveOrUpdate(String deviceId, String nickName, String avatar) {
        ContentValues values = new ContentValues();
        values.put("deviceId", String.valueOf(deviceId));
        values.put("nickName", nickName);
        values.put("avatar", avatar);
        SQLiteDatabase db = manager.getWritableDatabase();
        // CONFLICT_REPLACE drops the old row with the same deviceId and inserts this one. For
        // example, saving id "a" twice leaves only the second name and avatar.
        db.insertWithOnConflict("basic_user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        manager.closeDatabase();
    }

    static class BasicUserDBHelper extends SQLiteOpenHelper {

        BasicUserDBHelper(Context context) {
            super(context, "basic_user.db3", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // deviceId as PRIMARY KEY is what lets saveOrUpdate replace rows instead of adding
            // duplicates.
            db.execSQL("CREATE TABLE basic_user (deviceId VARCHAR(255) PRIMARY KEY, nickName VARCHAR(255), avatar VARCHAR(255))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
