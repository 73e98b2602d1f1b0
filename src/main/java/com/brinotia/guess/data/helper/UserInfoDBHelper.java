/*
 * Defines the local SQLite store for the player profile: one table named by TABLE_USERINFO,
 * column-name constants that code reading and writing rows can share, the database file name, and
 * the schema. SQLiteOpenHelper runs onCreate only when the database file does not exist yet. The
 * helper is built with version 1, so onUpgrade is not called while that number stays 1.
 */
package com.brinotia.guess.data.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoDBHelper extends SQLiteOpenHelper {

    public static final String TABLE_USERINFO = "info";

    /**
     * The column's string differs from the constant's name, so queries should go through the
     * constant rather than a literal.
     */
    public static final String KEY_DEVICE_ID = "oid";
    public static final String KEY_GOLD = "gold";
    public static final String KEY_GAME_LEVEL_1 = "game_level_1";
    public static final String KEY_GAME_LEVEL_2 = "game_level_2";


    public static final String KEY_SCORE = "score";

    public static final String KEY_NICK_NAME = "nick_name";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_COMMENT = "comment";

    public static final String KEY_TEL_NUMBER = "tel_number";

    public static final String KEY_VIGOR = "vigor";

    public static final String KEY_VIGOR_UPDATE_TIME = "vigor_update_time";

    public static final String KEY_OPEN_ID = "open_id";

    public static final String KEY_UNION_ID = "union_id";

    public static final String KEY_LAST_LOGIN_DAY = "last_login_day";

    public static final String KEY_CONTINUE_LOGIN_DAY = "continue_login_day";

    public static final String KEY_RENAME_COUNT = "rename_count";
    public static final String KEY_TITLE_NAME = "title_name";

    public static final String KEY_TITLE_LEVEL = "title_level";

    /**
     * Name of the database file that the constructor opens or creates in the app's private
     * storage.
     */
    public static final String DATABASE_NAME = "user_info_kxccl.db3";

    public UserInfoDBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Text fields are declared varchar(255) and counters integer. SQLite gives varchar columns
        // text affinity and does not enforce the length. The columns appear in a different order
        // from the constants, so code should read them by name rather than by position.
        db.execSQL("create table " + TABLE_USERINFO + "(" + KEY_DEVICE_ID + " varchar(255), " + KEY_GOLD + " integer, " + KEY_GAME_LEVEL_1 + " integer, "
                + KEY_GAME_LEVEL_2 + " integer," + KEY_CONTINUE_LOGIN_DAY + " integer" + "," + KEY_RENAME_COUNT + " integer" +
                "," + KEY_TITLE_LEVEL + " integer" + "," + KEY_LAST_LOGIN_DAY + " varchar(255)" + ", " + KEY_TITLE_NAME + " varchar(255)" + ", " + KEY_VIGOR_UPDATE_TIME + " varchar(255), " + KEY_VIGOR + " integer, " + KEY_SCORE + " integer, " + KEY_NICK_NAME + " varchar(255), " + KEY_AVATAR + " varchar(255), "+KEY_OPEN_ID +" varchar(255), "+
                KEY_UNION_ID + " varchar(255), " + KEY_COMMENT + " varchar(255), " + KEY_TEL_NUMBER + " varchar(255))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
