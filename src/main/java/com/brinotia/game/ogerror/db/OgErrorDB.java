/*
 * Reads the find-the-wrong-character questions: each call opens the bundled database through
 * BaseFileUtil, queries one level and closes it again, turning every row into an IdiomError.
 */
package com.brinotia.game.ogerror.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogerror.model.IdiomError;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语找错字的题库: the bundled res/raw/idiomerror, copied into the app's database folder on first
 * use; ten questions a level.
 */
public class OgErrorDB {
	public static final String DATABASE_FILENAME = "idiomerror.db3";

	public static SQLiteDatabase openDatabase(Context context) {
		return BaseFileUtil.openRawDatabase(context, R.raw.idiomerror, DATABASE_FILENAME);
	}

	/**
	 * 根据关卡，找出相应关卡的题目列表；出错时返回已读到的部分，不返回null
	 */
	public static List<IdiomError> findIdiomsByLevel(Context context, int level) {
		List<IdiomError> resultList = new ArrayList<IdiomError>();
		try {
			SQLiteDatabase db = openDatabase(context);
			// The level is passed as a bound argument, and ordering by id keeps a level's
			// questions in the same order on every call.
			Cursor cursor = db.rawQuery("select * from idiom_error where level = ? order by id",
					new String[]{String.valueOf(level)});
			while (cursor.moveToNext()) {
				IdiomError model = new IdiomError();
				// Only the question, answer, explain and provenance columns are copied; id and
				// level are used by the query but not stored in the model.
				model.setQuestion(DBUtils.getString(cursor, "question"));
				model.setAnswer(DBUtils.getString(cursor, "answer"));
				model.setExplain(DBUtils.getString(cursor, "explain"));
				model.setProvenance(DBUtils.getString(cursor, "provenance"));
				resultList.add(model);
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultList;
	}
}
