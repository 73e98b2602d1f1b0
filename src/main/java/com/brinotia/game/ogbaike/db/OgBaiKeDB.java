/*
 * Reads quiz questions from a SQLite file, first copying it from the downloaded data folder into
 * the app database path when it is absent. Questions are paged ten per level, so level n is the
 * n-th block of ten rows of the questions table, with text columns decrypted by a fixed key. Each
 * lookup opens the database, keeps the handle in a static field and closes it after reading, and
 * the level count is computed once from the row count and then cached.
 */
package com.brinotia.game.ogbaike.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.ogbaike.model.BaiKe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OgBaiKeDB {
	public static final String DATABASE_FILENAME = "baike.db3";
	private static final int PAGE_SIZE = 10;//每一页数据的大小
	private static final String DECRYPT_KEY = "DECRYPT_KEY_PLACEHOLDER";//数据解密密钥
	/**
	 * Holds the last handle opened; both lookups close it after reading, so every caller opens it
	 * again.
	 */
	private static SQLiteDatabase database;//总数据库
	/**
	 * A value of 0 means not yet counted; an empty table also yields 0, so that case is counted
	 * again on every call.
	 */
	private static int levels = 0;//关卡计数
	/**
	 * 打开数据库
	 * @param context
	 * @return 打开失败时返回null
	 */
	public static SQLiteDatabase openDatabase(Context context){
		try {
			File dbFile = context.getDatabasePath(DATABASE_FILENAME);
			// On first use the database is copied from the downloaded data folder into the app
			// database path; if that copy fails, the open below fails too and creates no file, so
			// the copy is tried again later.
			if (!dbFile.exists()){
				String filename = DataDownloader.getTempFileDir(
						context, Constant.GameType.BAIKE) + "/" + DATABASE_FILENAME;
				BaseFileUtil.copyDbToDefaultPath(context, filename, DATABASE_FILENAME);
			}
			database = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
			return database;
		} catch (Exception e) {
			e.printStackTrace();
			// Callers then fail on the null handle inside their own try blocks and return an empty
			// list or a count of 0.
			return null;
		}
	}

	/**
	 * 根据关卡，找出相应关卡的问题列表
	 * @param context
	 * @param level 关卡
	 * @return
	 */
	public static List<BaiKe> findBaiKeByLevel(Context context, int level) {
		List<BaiKe> resultList = new ArrayList<BaiKe>();
		SQLiteDatabase db = openDatabase(context);
		//1、从questions数据表中按页取出当前关卡的数据
		String sql = "select * from questions limit " + 
				PAGE_SIZE + " offset " + (level -1) * PAGE_SIZE;
		try {
			Cursor cursor = db.rawQuery(sql, null);
			//2、游标指向第一条数据
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				BaiKe model = new BaiKe();
				model.setId(cursor.getInt(cursor.getColumnIndex("id")));
				model.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
				model.setQuestion(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("questionName"))));
				model.setAnswerA(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("answerA"))));
				model.setAnswerB(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("answerB"))));
				model.setAnswerC(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("answerC"))));
				model.setAnswerD(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("answerD"))));
				// Stored as 1 to 4 for options A to D, as compared in the game activity.
				model.setRightAnswer(cursor.getInt(cursor.getColumnIndex("right")));
				model.setHasExplain(cursor.getInt(cursor.getColumnIndex("analyticFlag")));
				model.setExplain(TextUtils.decrypt(DECRYPT_KEY, cursor.getString(cursor.getColumnIndex("analytic"))));
				resultList.add(model);
				//游标下移一行
				cursor.moveToNext();
			}
			if (!cursor.isClosed())
				cursor.close();
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}
	/**
	 * 计算数据中总的关卡数
	 * @return
	 */
	public static int findAllLevels(Context context) {
		if (levels > 0)
			return levels;
		int size = 0;
		SQLiteDatabase db = openDatabase(context);
		try {
			Cursor cursor = db.query(
					"questions", null, null, null, null, null, null);
			size = cursor.getCount();
			if (!cursor.isClosed())
				cursor.close();
			if (db.isOpen())
				db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rounds up to whole pages: 95 rows give 9 full pages plus a remainder of 5, so 10 levels.
		levels = (size / PAGE_SIZE);
		if (size % PAGE_SIZE > 0)
			levels ++;
		return levels;
	}
}
