package com.brinotia.guess.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.db.DBUtils;
import com.brinotia.guess.data.helper.UserInfoDBHelper;
import com.brinotia.guess.model.InfoBean;

/**
 * The one player of this device, in UserInfoDBHelper's table.
 */
public class UserInfoDAO {
    private static UserInfoDAO instance;
    private final UserInfoDBHelper helper;

    public UserInfoDAO(Context context) {
        helper = new UserInfoDBHelper(context.getApplicationContext());
    }

    public static synchronized UserInfoDAO getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoDAO(context);
        }
        return instance;
    }

    /**
     * The stored player, or null when no one has played on this device yet.
     */
    public synchronized InfoBean getUserInfo() {
        SQLiteDatabase db = helper.getReadableDatabase();
        try (Cursor cursor = db.query(UserInfoDBHelper.TABLE_USERINFO, null, null, null, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            InfoBean bean = new InfoBean();
            bean.setDeviceId(DBUtils.getString(cursor, UserInfoDBHelper.KEY_DEVICE_ID));
            bean.setGold(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_GOLD));
            bean.setContinueLoginDay(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_CONTINUE_LOGIN_DAY));
            bean.setRenameCount(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_RENAME_COUNT));
            bean.setTitleLevel(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_TITLE_LEVEL));
            bean.setLastLoginDay(DBUtils.getString(cursor, UserInfoDBHelper.KEY_LAST_LOGIN_DAY));
            bean.setTitleName(DBUtils.getString(cursor, UserInfoDBHelper.KEY_TITLE_NAME));
            bean.setVigorUpdateTime(DBUtils.getString(cursor, UserInfoDBHelper.KEY_VIGOR_UPDATE_TIME));
            bean.setVigor(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_VIGOR));
            bean.setScore(DBUtils.getInt(cursor, UserInfoDBHelper.KEY_SCORE));
            bean.setNickName(DBUtils.getString(cursor, UserInfoDBHelper.KEY_NICK_NAME));
            bean.setAvatar(DBUtils.getString(cursor, UserInfoDBHelper.KEY_AVATAR));
            bean.setOpenId(DBUtils.getString(cursor, UserInfoDBHelper.KEY_OPEN_ID));
            bean.setUnionId(DBUtils.getString(cursor, UserInfoDBHelper.KEY_UNION_ID));
            bean.setComment(DBUtils.getString(cursor, UserInfoDBHelper.KEY_COMMENT));
            bean.setTelNumber(DBUtils.getString(cursor, UserInfoDBHelper.KEY_TEL_NUMBER));
            return bean;
        }
    }

    /**
     * Stores the player as the device's only row.
     */
    public synchronized void updateUserInfo(InfoBean bean) {
        ContentValues values = new ContentValues();
        values.put(UserInfoDBHelper.KEY_DEVICE_ID, bean.getDeviceId());
        values.put(UserInfoDBHelper.KEY_GOLD, bean.getGold());
        values.put(UserInfoDBHelper.KEY_GAME_LEVEL_1, 0);
        values.put(UserInfoDBHelper.KEY_GAME_LEVEL_2, 0);
        values.put(UserInfoDBHelper.KEY_CONTINUE_LOGIN_DAY, bean.getContinueLoginDay());
        values.put(UserInfoDBHelper.KEY_RENAME_COUNT, bean.getRenameCount());
        values.put(UserInfoDBHelper.KEY_TITLE_LEVEL, bean.getTitleLevel());
        values.put(UserInfoDBHelper.KEY_LAST_LOGIN_DAY, bean.getLastLoginDay());
        values.put(UserInfoDBHelper.KEY_TITLE_NAME, bean.getTitleName());
        values.put(UserInfoDBHelper.KEY_VIGOR_UPDATE_TIME, bean.getVigorUpdateTime());
        values.put(UserInfoDBHelper.KEY_VIGOR, bean.getVigor());
        values.put(UserInfoDBHelper.KEY_SCORE, bean.getScore());
        values.put(UserInfoDBHelper.KEY_NICK_NAME, bean.getNickName());
        values.put(UserInfoDBHelper.KEY_AVATAR, bean.getAvatar());
        values.put(UserInfoDBHelper.KEY_OPEN_ID, bean.getOpenId());
        values.put(UserInfoDBHelper.KEY_UNION_ID, bean.getUnionId());
        values.put(UserInfoDBHelper.KEY_COMMENT, bean.getComment());
        values.put(UserInfoDBHelper.KEY_TEL_NUMBER, bean.getTelNumber());
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(UserInfoDBHelper.TABLE_USERINFO, null, null);
            db.insert(UserInfoDBHelper.TABLE_USERINFO, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteUser() {
        helper.getWritableDatabase().delete(UserInfoDBHelper.TABLE_USERINFO, null, null);
    }
}
