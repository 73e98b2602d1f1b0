/*
 * Plugs the idiom-PPP game into the shared level list. It supplies the type and its name, the
 * reached level stored under key_idiomppp_level (1 by default), the screen opened for a tapped
 * level, and a total equal to the number of rows in the level table.
 */
package com.brinotia.game.ogidiomppp.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomppp.db.OgIdiomPPPDB;

/**
 * 成语拼拼拼关卡列表
 */
public class IdiomPPPLevelActivity extends CommonLevelActivity {

	@Override
	protected String getLevelName() {
		return Constant.GameType.IDIOMPPP.getName();
	}

	@Override
	protected Constant.GameType getGameType() {
		return Constant.GameType.IDIOMPPP;
	}

	@Override
	protected int getCurrentLevel() {
		// Same key as resetGameData writes; the default of 1 covers a first run.
		return OgSharedFileUtil.getValue(getApplicationContext(), "key_idiomppp_level", Integer.class, 1);
	}

	@Override
	protected void processLevelClicked(int level) {
		startToGameLevel(IdiomPPPActivity.class, level);
	}

	@Override
	protected void resetGameData() {
		OgSharedFileUtil.saveValue(context, "key_idiomppp_level", 1);
	}

	@Override
	protected int getTotalLevel() {
		return OgIdiomPPPDB.getInstance(context).getAllCount();
	}
}
