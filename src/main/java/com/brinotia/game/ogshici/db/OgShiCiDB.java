/*
 * Loads poetry quiz questions from a bundled SQLite file. openDatabase makes sure the file exists
 * in the app's database directory, copying it from the downloaded game data directory on first
 * use, and then opens it. Each query method opens its own handle, reads the shici_subjects table
 * through a cursor, and closes both the cursor and the database when done. Exceptions are printed,
 * and the method returns whatever it had collected, so callers get an empty or partial list rather
 * than an error.
 */
package com.brinotia.game.ogshici.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.ogshici.model.ShiCi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OgShiCiDB {
    
    public final static String DATABASE_FILENAME = "shici.db3";
    /**
     * Holds the handle from the latest openDatabase call, and each call replaces it; the query
     * methods close the handle they were given.
     */
    private static SQLiteDatabase database;

    public static SQLiteDatabase openDatabase(Context context) {
        try {
            File file = context.getDatabasePath(DATABASE_FILENAME);
            // The copy runs only when the file is absent, so a database already in place is opened
            // as it is.
            if (!file.exists()) {
                String dirPath = DataDownloader.getTempFileDir(context, Constant.GameType.SHICI) + "/" + DATABASE_FILENAME;
                BaseFileUtil.copyDbToDefaultPath(context, dirPath, DATABASE_FILENAME);
            }
            database = SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
            return database;
        } catch (Exception e) {
            e.printStackTrace();
            // With null returned, the query methods fail on their first database call, and their
            // own catch turns that into an empty list.
            return null;
        }
    }

    public static List<ShiCi> findShiCiByLevel(Context context, int level) {
        List<ShiCi> shiCiList = new ArrayList<>();
        SQLiteDatabase database = OgShiCiDB.openDatabase(context);
        // level is an int, so the concatenated SQL can only ever hold a number here.
        String sql = "select * from shici_subjects where level=" + level;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShiCi shiCi = new ShiCi();
                shiCi.setId(cursor.getInt(cursor.getColumnIndex("id")));
                shiCi.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
                shiCi.setQuestion(cursor.getString(cursor.getColumnIndex("content")));
                String answerText = cursor.getString(cursor.getColumnIndex("selecttext"));
                // selecttext holds the options joined by '#'. Two parts fill A and B, three also
                // fill C, and four fill C and D. A value with fewer than two parts throws, and the
                // rows read before it are returned.
                String[] answers = TextUtils.delimitedListToStringArray(answerText, "#");
                int arrayLen = answers.length;
                shiCi.setAnswerA(answers[0]);
                shiCi.setAnswerB(answers[1]);
                if (arrayLen == 3) {
                    shiCi.setAnswerC(answers[2]);
                }
                if (arrayLen == 4) {
                    shiCi.setAnswerC(answers[2]);
                    shiCi.setAnswerD(answers[3]);
                }

                // The answer letter becomes a 1-based index, so "C" gives 3. Anything not starting
                // with B, C or D counts as A (1).
                int rightAnswer = 1;
                String resultText = cursor.getString(cursor.getColumnIndex("resulttext"));
                if (resultText.startsWith("B")) {
                    rightAnswer = 2;
                } else if (resultText.startsWith("C")) {
                    rightAnswer = 3;
                } else if (resultText.startsWith("D")) {
                    rightAnswer = 4;
                }
                shiCi.setRightAnswer(rightAnswer);
                shiCi.setHasExplain(1);

                String shiCiName = cursor.getString(cursor.getColumnIndex("shici_name"));
                String shiCiAuthor = cursor.getString(cursor.getColumnIndex("shici_author"));
                String chaoDai = cursor.getString(cursor.getColumnIndex("chaodai"));
                String content = cursor.getString(cursor.getColumnIndex("shici_content"));
                // Empty values and the literal text "null" are both blanked for the chaodai and
                // content parts. For example, name X, author Y, an empty chaodai and content Z
                // give "X[Y-]\nZ".
                if (!TextUtils.hasLength(chaoDai) || "null".equals(chaoDai)) {
                    chaoDai = "";
                }
                if (!TextUtils.hasLength(content) || "null".equals(content)) {
                    content = "";
                }
                String explain = shiCiName + "[" + shiCiAuthor + "-" + chaoDai + "]\n" + content;
                shiCi.setExplain(explain);

                shiCiList.add(shiCi);

                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shiCiList;
    }

    public static List<Integer> findAllLevels(Context context) {
        SQLiteDatabase database = OgShiCiDB.openDatabase(context);
        List<Integer> levelList = new ArrayList<>();
        try {
            // The query is distinct with no ORDER BY, so levels come back in whatever order SQLite
            // returns them.
            Cursor cursor = database.rawQuery("select distinct level from shici_subjects", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int level  = cursor.getInt(cursor.getColumnIndex("level"));
                levelList.add(level);
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
            if (database.isOpen()) {
                database.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return levelList;
    }

}
