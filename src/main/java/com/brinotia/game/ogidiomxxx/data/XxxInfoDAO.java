/*
 * Finds idiom elimination levels in a database opened lazily from the bundled raw resource, either
 * by id or by the older grade and sub-level pair. Both public lookups are synchronized and hand
 * their query to findLevel. findLevel binds the int arguments as strings, reads the first matching
 * row, and splits its idioms and repeats columns into fresh IdiomInfo lists. A missing row gives
 * null rather than an empty level.
 */
package com.brinotia.game.ogidiomxxx.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.ogidiomxxx.model.IdiomXxxLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语消消乐关卡: the bundled levels (res/raw/idiomxxx), copied once into the app's database
 * directory. Each query builds new lists.
 */
public class XxxInfoDAO {
    public static final String DATABASE_FILENAME = "idiomxxx.db3";
    private static XxxInfoDAO instance;
    private SQLiteDatabase database;

    private XxxInfoDAO() {
    }

    public static XxxInfoDAO getInstance() {
        if (instance == null) {
            synchronized (XxxInfoDAO.class) {
                if (instance == null) {
                    instance = new XxxInfoDAO();
                }
            }
        }
        return instance;
    }

    /**
     * The context matters only when the file has to be opened; calls on an open database ignore
     * it.
     */
    private SQLiteDatabase openDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = BaseFileUtil.openRawDatabase(context, R.raw.idiomxxx, DATABASE_FILENAME);
        }
        return database;
    }

    /**
     * The level of an id, or null when there is none.
     */
    public synchronized IdiomXxxLevel getIdiomByIndex(int levelId) {
        // No caller context here, so the application-wide one opens the database if needed.
        return findLevel(GameApplication.getContext(), "select * from idiom_xxx where id=?", levelId);
    }

    /**
     * The level of the old grade and level numbering, or null when there is none.
     */
    public synchronized IdiomXxxLevel getIdiomByGradeLevel(Context context, int grade, int subLevel) {
        return findLevel(context.getApplicationContext(), "select * from idiom_xxx where grade=? and level=?", grade, subLevel);
    }

    private IdiomXxxLevel findLevel(Context context, String sql, int... args) {
        // rawQuery accepts only string arguments, so each int is converted; e.g. grade 2,
        // sub-level 5 binds {"2", "5"} to the two placeholders in order.
        String[] params = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = String.valueOf(args[i]);
        }
        IdiomXxxLevel level = null;
        Cursor cursor = openDatabase(context).rawQuery(sql, params);
        // Only the first matching row is read; with none, level stays null.
        if (cursor.moveToNext()) {
            level = new IdiomXxxLevel(DBUtils.getInt(cursor, "id"), toIdioms(DBUtils.getString(cursor, "idioms")),
                    toIdioms(DBUtils.getString(cursor, "repeats")));
        }
        cursor.close();
        return level;
    }

    /**
     * Idioms stored comma-separated.
     */
    private List<IdiomInfo> toIdioms(String names) {
        List<IdiomInfo> idioms = new ArrayList<>();
        // A value StringUtil counts as empty yields an empty list, so a level without repeats
        // still gets a non-null list.
        if (StringUtil.isEmpty(names)) {
            return idioms;
        }
        // String.split drops trailing empty pieces, so "a,b," gives two idioms; spaces around
        // names are not trimmed.
        for (String name : names.split(",")) {
            IdiomInfo idiom = new IdiomInfo();
            idiom.setIdiom(name);
            idioms.add(idiom);
        }
        return idioms;
    }
}
