/*
 * Lazily created singleton over one cached SQLiteDatabase, opened from the bundled file on first
 * use and opened again if it has been closed. getLevelCount counts distinct level ids, and
 * getLevel reads a level's idioms in sequence order, parsing each positions string into Position
 * objects. Both are synchronized on the one instance, so the shared database handle serves one
 * caller at a time.
 */
package com.brinotia.game.ogidiomchain.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brinotia.GameApplication;
import com.brinotia.base.db.DBUtils;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.ogidiomchain.model.Position;
import com.brinotia.game.ogidiomchain.model.TableChainIdiom;
import com.brinotia.game.ogidiomchain.model.TableChainLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 成语接龙关卡: the bundled database (res/raw/idiom_chain), table chain_idiom(level_id, sequence,
 * name, positions); positions is "rowX,cloumnY,text,visible;..." with visible 1 or 0.
 */
public class TableChainDAO {
	public static final String DATABASE_FILENAME = "idiom_chain.db3";
	private static TableChainDAO instance;
	private SQLiteDatabase database;

	private TableChainDAO() {
	}

	public static synchronized TableChainDAO getInstance() {
		if (instance == null) {
			instance = new TableChainDAO();
		}
		return instance;
	}

	private SQLiteDatabase openDatabase() {
		if (database == null || !database.isOpen()) {
			// The application context is used, so the cached handle refers to no activity.
			Context context = GameApplication.getContext();
			database = BaseFileUtil.openRawDatabase(context, R.raw.idiom_chain, DATABASE_FILENAME);
		}
		return database;
	}

	/** 关卡总数 */
	public synchronized int getLevelCount() {
		Cursor cursor = openDatabase().rawQuery("select count(distinct level_id) from chain_idiom", null);
		int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return count;
	}

	/** 第 level 关及其成语，没有该关时返回 null */
	public synchronized TableChainLevel getLevel(int level) {
		List<TableChainIdiom> idioms = new ArrayList<TableChainIdiom>();
		Cursor cursor = openDatabase().rawQuery("select * from chain_idiom where level_id=? order by sequence",
				new String[]{String.valueOf(level)});
		while (cursor.moveToNext()) {
			List<Position> positions = new ArrayList<Position>();
			for (String item : DBUtils.getString(cursor, "positions").split(";")) {
				// Example: the item "3,2,X,0" gives row 3, column 2, text X and visible false; a
				// missing field or a non-number throws out of getLevel uncaught.
				String[] values = item.split(",");
				positions.add(new Position(Integer.parseInt(values[0]), Integer.parseInt(values[1]), values[2],
						"1".equals(values[3])));
			}
			idioms.add(new TableChainIdiom(DBUtils.getInt(cursor, "sequence"), DBUtils.getString(cursor, "name"), positions));
		}
		cursor.close();
		// A level with no rows is reported as null rather than as an empty level.
		return idioms.isEmpty() ? null : new TableChainLevel(level, idioms);
	}
}
