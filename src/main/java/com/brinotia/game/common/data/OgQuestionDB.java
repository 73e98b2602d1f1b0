package com.brinotia.game.common.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.model.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded databases of the question games, one a game with the same table: questions(id,
 * level, question, answer, explain, image), ten questions a level.
 */
public class OgQuestionDB {

    /**
     * Copies the downloaded database from the game's temp directory into the app's database path
     * on first use, then opens it. Returns null if the copy or open throws.
     */
    public static SQLiteDatabase openDatabase(Context context, Constant.GameType type) {
        try {
            // An existing database file is kept; the temp file is read only when none is there.
            File file = context.getDatabasePath(type.getDbFile());
            if (!file.exists()) {
                String dirPath = DataDownloader.getTempFileDir(context, type) + "/" + type.getDbFile();
                BaseFileUtil.copyDbToDefaultPath(context, dirPath, type.getDbFile());
            }
            // If the copy left no file, this creates an empty database and the later query throws,
            // giving an empty result.
            return SQLiteDatabase.openOrCreateDatabase(file.getAbsolutePath(), null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The questions of one level in order; empty when the data is missing.
     */
    public static List<Question> findQuestionsByLevel(Context context, Constant.GameType type, int level) {
        List<Question> list = new ArrayList<>();
        // A null database makes rawQuery throw inside the try, so the result is empty.
        SQLiteDatabase database = openDatabase(context, type);
        try {
            // Ordered by id; a question's index in this list is the sub-level stored as progress.
            Cursor cursor = database.rawQuery("select * from questions where level=? order by id", new String[]{String.valueOf(level)});
            while (cursor.moveToNext()) {
                list.add(new Question(cursor.getString(cursor.getColumnIndex("question")),
                        cursor.getString(cursor.getColumnIndex("answer")),
                        cursor.getString(cursor.getColumnIndex("explain")),
                        cursor.getBlob(cursor.getColumnIndex("image"))));
            }
            cursor.close();
            // Each call opens and closes its own connection.
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * How many levels the game has; 0 when the data is missing.
     */
    public static int findLevelCount(Context context, Constant.GameType type) {
        int count = 0;
        SQLiteDatabase database = openDatabase(context, type);
        try {
            // Counts distinct level values, so a level with no rows isn't counted.
            Cursor cursor = database.rawQuery("select count(distinct level) from questions", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
