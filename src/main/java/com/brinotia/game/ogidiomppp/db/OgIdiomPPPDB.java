/*
 * Loads idiom-PPP levels from a database that is opened lazily from the bundled raw resource,
 * through one shared instance. A level row is turned into an IdiomPPPLevel from three things: its
 * size column, its words column parsed from JSON into WordItems, and the idiom names PPPViewHelper
 * derives from those items and the size. The public queries are synchronized, which also covers
 * the lazy open.
 */
package com.brinotia.game.ogidiomppp.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.base.util.JsonUtils;
import com.brinotia.game.R;
import com.brinotia.game.ogidiomppp.model.IdiomPPPLevel;
import com.brinotia.game.ogidiomppp.model.WordItem;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 成语拼拼拼关卡: the bundled levels (res/raw/idiomppp), copied once into the app's database
 * directory; a level's word items are stored as JSON.
 */
public class OgIdiomPPPDB {
	public static final String DATABASE_FILENAME = "idiomppp.db3";
	private static OgIdiomPPPDB instance;
	private SQLiteDatabase database;
	private final Context context;

	private OgIdiomPPPDB(Context context) {
		// Holding the application context keeps the singleton from pinning the activity that first
		// asked for it.
		this.context = context.getApplicationContext();
	}

	/**
	 * Only the first caller's context is kept; later ones are ignored.
	 */
	public static synchronized OgIdiomPPPDB getInstance(Context context) {
		if (instance == null) {
			instance = new OgIdiomPPPDB(context);
		}
		return instance;
	}

	private SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			database = BaseFileUtil.openRawDatabase(context, R.raw.idiomppp, DATABASE_FILENAME);
		}
		return database;
	}

	/**
	 * 关卡总数
	 */
	public synchronized int getAllCount() {
		Cursor cursor = openDatabase().rawQuery("select count(*) from idiom_ppp", null);
		// count(*) always yields one row, so the 0 fallback is only a guard.
		int count = cursor.moveToNext() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/**
	 * The level of a number from 1, or null when there is none.
	 */
	public synchronized IdiomPPPLevel getIdiomPppLevel(int level) {
		IdiomPPPLevel idiomPPPLevel = null;
		// The level number is matched against the id column, so level 1 is the row with id 1.
		Cursor cursor = openDatabase().rawQuery("select * from idiom_ppp where id=?", new String[]{String.valueOf(level)});
		if (cursor.moveToNext()) {
			int size = DBUtils.getInt(cursor, "size");
			// The anonymous TypeToken carries the List<WordItem> element type into Gson, which a
			// plain List.class would lose.
			List<WordItem> items = JsonUtils.GSON.fromJson(DBUtils.getString(cursor, "words"), new TypeToken<List<WordItem>>() {
			}.getType());
			idiomPPPLevel = new IdiomPPPLevel(size, items, PPPViewHelper.getIdiomsByWordItems(items, size));
		}
		cursor.close();
		return idiomPPPLevel;
	}
}
