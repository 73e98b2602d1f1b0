/*
 * Reads poems from a database file opened from a raw resource, opened on first use and reopened if
 * it was closed. Poems can be fetched by id or by 1-based position in grade, level order.
 * getPoemIndex maps a grade and level back to that position, so getPoemByIndex(getPoemIndex(g, l))
 * returns the poem stored at that slot. The public methods are synchronized on the one instance,
 * and they share a single open database handle.
 */
package com.brinotia.game.ogpoemxxx.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogpoemxxx.model.PoemXxx;


/**
 * 诗词消消乐: the bundled database (res/raw/poem_xxx), table poem_xxx(id, grade, level, title,
 * author, content). The level screen numbers the poems 1..n in grade, level order.
 */
public class PoemXxxInfoDAO {
    public static final String DATABASE_FILENAME = "poem_xxx.db3";
    private static PoemXxxInfoDAO instance;
    private final Context context;
    private SQLiteDatabase database;

    private PoemXxxInfoDAO(Context context) {
        // Keeps the application context, so the long-lived singleton does not hold a reference to
        // an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PoemXxxInfoDAO getInstance(Context context) {
        if (instance == null) {
            instance = new PoemXxxInfoDAO(context);
        }
        return instance;
    }

    private SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            database = BaseFileUtil.openRawDatabase(context, R.raw.poem_xxx, DATABASE_FILENAME);
        }
        return database;
    }

    /** 没有该诗时返回 null */
    public synchronized PoemXxx getPoemById(int id) {
        return getPoem("select * from poem_xxx where id=?", String.valueOf(id));
    }

    /** 第 index 首（从 1 起，按大关、小关排序），没有时返回 null */
    public synchronized PoemXxx getPoemByIndex(int index) {
        // The offset is index - 1, so index 1 reads the first row. Index 3 skips two rows in
        // grade, level order and reads the third.
        return getPoem("select * from poem_xxx order by grade, level limit 1 offset ?", String.valueOf(index - 1));
    }

    public synchronized int getPoemCount() {
        return count("select count(*) from poem_xxx");
    }

    /** 大关 grade、小关 level 所在的序号；该位置没有诗时为其后一首的序号 */
    public synchronized int getPoemIndex(int grade, int level) {
        String g = String.valueOf(grade);
        // Counts the poems before (grade, level). With two poems in grade 1 and one at grade 2,
        // level 1, the call getPoemIndex(2, 3) counts 3 and returns 4; a poem at exactly (2, 3) is
        // not counted.
        return count("select count(*) from poem_xxx where grade<? or (grade=? and level<?)", g, g, String.valueOf(level)) + 1;
    }

    private int count(String sql, String... args) {
        Cursor cursor = openDatabase().rawQuery(sql, args);
        // A query that returns no row yields 0.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    private PoemXxx getPoem(String sql, String arg) {
        PoemXxx poem = null;
        Cursor cursor = openDatabase().rawQuery(sql, new String[]{arg});
        // Only the first row is read; when there is no row, the result stays null.
        if (cursor.moveToFirst()) {
            poem = new PoemXxx(DBUtils.getInt(cursor, "id"), DBUtils.getInt(cursor, "grade"), DBUtils.getInt(cursor, "level"),
                    DBUtils.getString(cursor, "title"), DBUtils.getString(cursor, "author"), DBUtils.getString(cursor, "content"));
        }
        cursor.close();
        return poem;
    }
}
