/*
 * Stores topics in a local SQLite table keyed by pass type, reached through a DatabaseManager
 * wrapped around SpecialDBHelper. Each operation gets the database from the manager and calls
 * closeDatabase when it is done. saveSpecialItem updates the server fields of an existing row or
 * inserts a new row with pass count 0, so a sync can run again and again without losing progress.
 * updateSpecialPassNum writes only the pass count.
 */
package com.brinotia.game.ogspecial.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brinotia.base.db.DBUtils;
import com.brinotia.base.db.DatabaseManager;
import com.brinotia.game.ogspecial.model.SpecialItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The topics synced from the server, by pass type, with the player's pass count, in table
 * special_info.
 */
public class SpecialDao {
    private static SpecialDao instance;
    private final DatabaseManager manager;

    private SpecialDao(Context context) {
        manager = new DatabaseManager(new SpecialDBHelper(context));
    }

    public static synchronized SpecialDao getInstance(Context context) {
        if (instance == null) {
            instance = new SpecialDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Null when the topic is not stored.
     */
    public SpecialItem findSpecialItem(int passType) {
        List<SpecialItem> list = query("SELECT * FROM special_info WHERE pass_type=?", String.valueOf(passType));
        // pass_type is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<SpecialItem> findAllSpecialItem() {
        // Ordered by the server's id, not by pass type.
        return query("SELECT * FROM special_info ORDER BY id");
    }

    public void updateSpecialPassNum(SpecialItem item) {
        ContentValues values = new ContentValues();
        values.put("pass_num", item.getPassNum());
        SQLiteDatabase db = manager.getWritableDatabase();
        // Matches by pass type; if the topic is not stored, nothing is changed and no row is
        // inserted.
        db.update("special_info", values, "pass_type=?", new String[]{String.valueOf(item.getPassType())});
        manager.closeDatabase();
    }

    public void deleteSpecialInfo(int passType) {
        SQLiteDatabase db = manager.getWritableDatabase();
        db.delete("special_info", "pass_type=?", new String[]{String.valueOf(passType)});
        manager.closeDatabase();
    }

    /**
     * Stores a topic as the server sends it; a stored topic keeps its pass count.
     */
    public synchronized void saveSpecialItem(SpecialItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("title", item.getTitle());
        values.put("menu_desc", item.getMenuDesc());
        values.put("menu_img", item.getMenuImg());
        values.put("tong_guan_bg_img", item.getTongGuanBgImg());
        values.put("subject_num", item.getSubjectNum());
        SQLiteDatabase db = manager.getWritableDatabase();
        // Tries an update first; zero changed rows means the topic is new. Saving pass type 7
        // twice inserts a row with pass_num 0 on the first call and only refreshes the texts and
        // counts on the second. The method is synchronized, so two concurrent saves cannot both
        // see zero updated rows and both insert.
        if (db.update("special_info", values, "pass_type=?", new String[]{String.valueOf(item.getPassType())}) == 0) {
            // pass_type and pass_num are added only for the insert, so an update never resets the
            // player's pass count.
            values.put("pass_type", item.getPassType());
            values.put("pass_num", 0);
            db.insert("special_info", null, values);
        }
        manager.closeDatabase();
    }

    private List<SpecialItem> query(String sql, String... args) {
        List<SpecialItem> list = new ArrayList<>();
        SQLiteDatabase db = manager.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, args);
        // An empty result gives an empty list, not null.
        while (cursor.moveToNext()) {
            SpecialItem item = new SpecialItem();
            item.setId(DBUtils.getInt(cursor, "id"));
            item.setPassType(DBUtils.getInt(cursor, "pass_type"));
            item.setTitle(DBUtils.getString(cursor, "title"));
            item.setMenuDesc(DBUtils.getString(cursor, "menu_desc"));
            item.setMenuImg(DBUtils.getString(cursor, "menu_img"));
            item.setTongGuanBgImg(DBUtils.getString(cursor, "tong_guan_bg_img"));
            item.setPassNum(DBUtils.getInt(cursor, "pass_num"));
            item.setSubjectNum(DBUtils.getInt(cursor, "subject_num"));
            list.add(item);
        }
        // The cursor is closed before the manager's closeDatabase.
        cursor.close();
        manager.closeDatabase();
        return list;
    }

    static class SpecialDBHelper extends SQLiteOpenHelper {

        SpecialDBHelper(Context context) {
            super(context, "special.db3", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // pass_type is the key. id holds the server's topic id and sets the order in
            // findAllSpecialItem.
            db.execSQL("CREATE TABLE special_info (pass_type INTEGER PRIMARY KEY, id INTEGER, title TEXT, menu_desc TEXT, "
                    + "menu_img TEXT, tong_guan_bg_img TEXT, pass_num INTEGER, subject_num INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
