/*
 * Keeps a record on this device of the books that have been opened, in table book_data of
 * read_book.db3, with one row per uuid and the time it was last opened. One instance per process,
 * built from the application context, owns a DatabaseManager around the helper. studyBookData is
 * synchronized, so writes through that manager happen one at a time.
 */
package com.brinotia.read.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.base.db.DatabaseManager;
import com.brinotia.read.model.BookData;

/**
 * 本地阅读记录: the books read on this device, with the time each was last opened, in table
 * book_data.
 */
public class BookDataDao {
    private static BookDataDao instance;
    private final DatabaseManager manager;

    private BookDataDao(Context context) {
        manager = new DatabaseManager(new BookDataDBHelper(context));
    }

    public static synchronized BookDataDao getInstance(Context context) {
        if (instance == null) {
            // The singleton keeps the application context, not the context of whichever caller
            // created it first.
            instance = new BookDataDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Saves the book, or updates its last-read time.
     */
    public synchronized void studyBookData(BookData book) {
        ContentValues values = new ContentValues();
        values.put("uuid", book.getUuid());
        values.put("title", book.getTitle());
        values.put("author", book.getAuthor());
        values.put("cover", book.getCover());
        values.put("host", book.getHost());
        values.put("content_url", book.getContentUrl());
        // study_time is the current time in epoch milliseconds, written again on every call.
        values.put("study_time", System.currentTimeMillis());
        SQLiteDatabase db = manager.getWritableDatabase();
        // uuid is the primary key, so CONFLICT_REPLACE replaces any existing row for the same
        // book, rewriting every column from the given book and moving study_time to now; a new
        // uuid is inserted.
        db.insertWithOnConflict("book_data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Each getWritableDatabase on manager is matched by closeDatabase on the same manager.
        manager.closeDatabase();
    }

    static class BookDataDBHelper extends SQLiteOpenHelper {

        BookDataDBHelper(Context context) {
            // Database file name and schema version 1.
            super(context, "read_book.db3", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created.
            db.execSQL("CREATE TABLE book_data (uuid VARCHAR(64) PRIMARY KEY, title VARCHAR(255), author VARCHAR(255), "
                    + "cover VARCHAR(255), host VARCHAR(255), content_url VARCHAR(255), study_time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
