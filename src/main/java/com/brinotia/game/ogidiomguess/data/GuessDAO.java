/*
 * Serves idiom-guess questions from a database that is opened lazily from the bundled raw resource
 * and held by one shared instance. Both queries are synchronized on that instance, and
 * openDatabase is reached only through them, so the lazy open and the cursor work of two threads
 * never interleave.
 */
package com.brinotia.game.ogidiomguess.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogidiomguess.model.GuessBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜成语的题库: the bundled res/raw/guess, copied once into the app's database folder; ten
 * pictures a level.
 */
public class GuessDAO {
	public static final String DATABASE_FILENAME = "guess.db3";
	private static GuessDAO instance;
	private SQLiteDatabase database;

	private GuessDAO() {
	}

	public static synchronized GuessDAO getInstance() {
		if (instance == null) {
			instance = new GuessDAO();
		}
		return instance;
	}

	private SQLiteDatabase openDatabase() {
		// Reopens whenever the handle is missing or was closed, not only on first use.
		if (database == null || !database.isOpen()) {
			Context context = GameApplication.getContext();
			database = BaseFileUtil.openRawDatabase(context, R.raw.guess, DATABASE_FILENAME);
		}
		return database;
	}

	public synchronized List<GuessBean> getGuessByLevel(int level) {
		List<GuessBean> list = new ArrayList<>();
		// Ordering by id keeps each level's questions in a fixed order; an unknown level returns
		// an empty list.
		Cursor cursor = openDatabase().rawQuery("select * from guess where level = ? order by id",
				new String[]{String.valueOf(level)});
		while (cursor.moveToNext()) {
			GuessBean bean = new GuessBean();
			bean.setAnswer1(DBUtils.getString(cursor, "answer1"));
			bean.setAnswer2(DBUtils.getString(cursor, "answer2"));
			bean.setPath(DBUtils.getString(cursor, "path"));
			bean.setExplain(DBUtils.getString(cursor, "explain"));
			bean.setProvenance(DBUtils.getString(cursor, "provenance"));
			list.add(bean);
		}
		cursor.close();
		return list;
	}

	/**
	 * 关卡总数
	 */
	public synchronized int getLevelCount() {
		Cursor cursor = openDatabase().rawQuery("select max(level) from guess", null);
		// The count is the highest level number, so it matches the number of levels only when they
		// run from 1 without gaps; e.g. levels 1..40 give 40.
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}
}
