/*
 * Reads rows from a SQLite file that is copied out of the app's raw resources when it is absent,
 * then opened at the app's database path. Each query method opens the database through
 * openDatabase and copies columns into model objects through DBUtils lookups. It closes its cursor
 * and the database before returning. The opened handle is also kept in a static field that each
 * open call overwrites.
 */
package com.brinotia.timeline.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.timeline.model.TimelineMessageGelv;
import com.brinotia.timeline.model.TimelineMessageGelvResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TimelineGelvDB {
    /**
     * Name of the file under the app's database directory, also used as the destination name for
     * the copy from R.raw.poem_gelv.
     */
    public static final String DATABASE_FILENAME = "timeline_gelv1.db3";
    /**
     * Set by every openDatabase call; the query methods work on the handle returned to them.
     */
    private static SQLiteDatabase database;

    /**
     * The resource is copied only when no file exists at the database path, so a file already
     * there is kept. Any exception during the copy or the open is printed and null is returned.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        try {
            File dbFile = context.getDatabasePath(DATABASE_FILENAME);
            if (!dbFile.exists()) {
                BaseFileUtil.copyDbToDefaultPath(context, R.raw.poem_gelv, DATABASE_FILENAME);
            }
            database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first gl row with a matching id, or null when none matches; this is the only
     * reader that also fills shuoming and gelv.
     */
    public static TimelineMessageGelv findById(Context context, int id) {
        SQLiteDatabase database = TimelineGelvDB.openDatabase(context);
        final String sql = "select * from gl where id=" + id;
        Cursor cursor = database.rawQuery(sql, null);
        TimelineMessageGelv gelv = null;
        if (cursor.moveToNext()) {
            gelv = new TimelineMessageGelv();
            gelv.setId(DBUtils.getInt(cursor, "id"));
            gelv.setCategory(DBUtils.getInt(cursor, "category"));
            gelv.setName(DBUtils.getString(cursor, "name"));
            gelv.setOldname(DBUtils.getString(cursor, "oldname"));
            gelv.setOthername(DBUtils.getString(cursor, "othername"));
            gelv.setShuoming(DBUtils.getString(cursor, "shuoming"));
            gelv.setGelv(DBUtils.getString(cursor, "gelv"));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (database.isOpen()) {
            database.close();
        }
        return gelv;
    }

    /**
     * Collects every gl row of the category in query order, or an empty list, not null, when none
     * match.
     */
    public static List<TimelineMessageGelv> findByCategory(Context context, int category) {
        SQLiteDatabase database = TimelineGelvDB.openDatabase(context);
        List<TimelineMessageGelv> list = new ArrayList<>();
        final String sql = "select * from gl where category=" + category;
        Cursor cursor = database.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            TimelineMessageGelv gelv = new TimelineMessageGelv();
            gelv.setId(DBUtils.getInt(cursor, "id"));
            gelv.setCategory(DBUtils.getInt(cursor, "category"));
            gelv.setName(DBUtils.getString(cursor, "name"));
            gelv.setOldname(DBUtils.getString(cursor, "oldname"));
            gelv.setOthername(DBUtils.getString(cursor, "othername"));
            list.add(gelv);
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (database.isOpen()) {
            database.close();
        }
        return list;
    }

    /**
     * 格律检查
     */
    public static List<TimelineMessageGelvResultItem> checkGelv(Context context, String tableName, List<TimelineMessageGelvResultItem> list) {
        // One cursor variable is reused across the loop; each query's cursor is closed before the
        // next query, and the last one at the end.
        SQLiteDatabase database = TimelineGelvDB.openDatabase(context);
        Cursor cursor = null;
        for (TimelineMessageGelvResultItem item : list) {
            // Items marked -99 keep whatever result they already had and cost no query.
            if (item.getExpected() == -99) {
                continue;
            }
            final String sql = "select * from " + tableName + " where contents like ?";
            if (cursor != null) {
                cursor.close();
            }
            // The word is wrapped in % wildcards and passed as a bound argument, so any row whose
            // contents contain the word matches.
            cursor = database.rawQuery(sql, new String[]{"%" + item.getWord() + "%"});
            if (cursor.moveToNext()) {
                // More than one matching row gives 99 without reading busheng; for example, a word
                // found in two rows is 99 whatever their tones.
                if (cursor.getCount() > 1) {//多韵
                    item.setResult(99);
                    // The rhythm is overwritten with the first row's name only when the item
                    // already carries a non-empty rhythm, so items without one stay empty.
                    String name = item.getRhythm();
                    if (!StringUtil.isEmpty(name)) {
                        name = DBUtils.getString(cursor, "name");
                        item.setRhythm(name);
                    }
                } else {
                    String busheng = DBUtils.getString(cursor, "busheng");

                    // A single match gives 1 when its busheng contains 平; an empty busheng or any
                    // other text falls through to 3.
                    if (!StringUtil.isEmpty(busheng) && busheng.contains("平")) {//平
                        item.setResult(1);
                    } else {//仄
                        item.setResult(3);
                    }
                    String name = item.getRhythm();
                    if (!StringUtil.isEmpty(name)) {
                        name = DBUtils.getString(cursor, "name");
                        item.setRhythm(name);
                    }
                }
            } else {//无韵
                // No matching row gives -1, and a non-empty rhythm becomes 未知.
                item.setResult(-1);
                String name = item.getRhythm();
                if (!StringUtil.isEmpty(name)) {
                    item.setRhythm("未知");
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (database.isOpen()) {
            database.close();
        }
        return list;
    }
}
