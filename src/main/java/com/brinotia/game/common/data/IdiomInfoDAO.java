package com.brinotia.game.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.read.model.BaseFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 成语词典: the bundled idiom database (res/raw/idiom), copied once into the app's database
 * directory and opened from there. closeDB closes it; the next query opens it again.
 */
public class IdiomInfoDAO {
    public static final String DATABASE_FILENAME = "idiom.db3";
    /**
     * Created lazily on first getInstance, with the class lock taken only while it is still null.
     */
    private static IdiomInfoDAO instance;
    private SQLiteDatabase database;

    private IdiomInfoDAO() {
    }

    public static IdiomInfoDAO getInstance() {
        if (instance == null) {
            synchronized (IdiomInfoDAO.class) {
                if (instance == null) {
                    instance = new IdiomInfoDAO();
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase openDatabase() {
        // Reopens after closeDB or when the connection was closed elsewhere.
        if (database == null || !database.isOpen()) {
            Context context = GameApplication.getContext();
            database = BaseFileUtil.openRawDatabase(context, R.raw.idiom, DATABASE_FILENAME);
        }
        return database;
    }

    /**
     * 查询成语: idioms whose text holds the given text, or whose pinyin (without tones and
     * spaces) holds it, sorted by first pinyin letter. alphaIndexer is refilled with each letter
     * and the 1-based position of its first idiom.
     */
    public synchronized List<IdiomInfo> getAllIdiom(String text, Map<String, Integer> alphaIndexer) {
        List<IdiomInfo> list = new ArrayList<>();
        // Cleared first, so no match leaves it empty.
        alphaIndexer.clear();
        // The pinyin search ignores spaces and case: "Yi Ma Dang Xian" becomes "yimadangxian". The
        // idiom match uses the text as typed.
        String spell = text.replace(" ", "").toLowerCase();
        Cursor cursor = openDatabase().rawQuery("select * from idiom where idiom like ? or spell like ? order by letter, spell",
                new String[]{"%" + text + "%", "%" + spell + "%"});
        while (cursor.moveToNext()) {
            String letter = DBUtils.getString(cursor, "letter");
            if (!alphaIndexer.containsKey(letter)) {
                // For example, three "a" idioms put "a" at 1 and "b" at 4.
                alphaIndexer.put(letter, list.size() + 1);
            }
            list.add(readIdiom(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 按类别查询成语: the idioms of one type, as (id, idiom text).
     */
    public synchronized List<BaseFilter> getIdiomByType(int type) {
        List<BaseFilter> list = new ArrayList<>();
        // Ordered like getAllIdiom, by first letter and then pinyin.
        Cursor cursor = openDatabase().rawQuery("select id, idiom from idiom where type=? order by letter, spell",
                new String[]{String.valueOf(type)});
        while (cursor.moveToNext()) {
            list.add(new BaseFilter(DBUtils.getInt(cursor, "id"), DBUtils.getString(cursor, "idiom")));
        }
        cursor.close();
        return list;
    }

    /**
     * 成语类别: every type of idiom_type, as (id, name), for SelectIdiomByTypeDialog.
     */
    public synchronized List<BaseFilter> getIdiomTypes() {
        List<BaseFilter> list = new ArrayList<>();
        Cursor cursor = openDatabase().rawQuery("select id, name from idiom_type order by id", null);
        while (cursor.moveToNext()) {
            list.add(new BaseFilter(DBUtils.getInt(cursor, "id"), DBUtils.getString(cursor, "name")));
        }
        cursor.close();
        return list;
    }

    /**
     * Callers pass the idiom text (see GameApplication.showIdiomDetail), so the lookup is by
     * text. Returns null when no idiom matches.
     */
    public synchronized IdiomInfo getIdiomInfoById(String id) {
        IdiomInfo idiomInfo = null;
        // An exact text match; when several rows match, only the first is read.
        Cursor cursor = openDatabase().rawQuery("select * from idiom where idiom=?", new String[]{id});
        if (cursor.moveToNext()) {
            idiomInfo = readIdiom(cursor);
        }
        cursor.close();
        return idiomInfo;
    }

    /**
     * Safe to call twice; the next query opens the database again.
     */
    public synchronized void closeDB() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Reads four columns; myFav is left false.
     */
    private IdiomInfo readIdiom(Cursor cursor) {
        IdiomInfo idiomInfo = new IdiomInfo();
        idiomInfo.setIdiom(DBUtils.getString(cursor, "idiom"));
        idiomInfo.setPronounce(DBUtils.getString(cursor, "pronounce"));
        idiomInfo.setExplain(DBUtils.getString(cursor, "explain"));
        idiomInfo.setProvenance(DBUtils.getString(cursor, "provenance"));
        return idiomInfo;
    }
}
