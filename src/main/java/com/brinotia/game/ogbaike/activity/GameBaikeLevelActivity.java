/*
 * Level list for the quiz game: the current level lives under key_baike_level (1 when unset), the
 * total is whatever OgBaiKeDB reports, and a tapped level opens BaiKeGameActivity.
 */
package com.brinotia.game.ogbaike.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogbaike.db.OgBaiKeDB;

/**
 * 答题王者的关卡列表
 */
public class GameBaikeLevelActivity extends CommonLevelActivity {

	@Override
	protected String getLevelName() {
		return Constant.GameType.BAIKE.getName();
	}

	@Override
	protected Constant.GameType getGameType() {
		return Constant.GameType.BAIKE;
	}

	@Override
	protected int getCurrentLevel() {
		return OgSharedFileUtil.getValue(getApplicationContext(), "key_baike_level", Integer.class, 1);
	}

	@Override
	protected void processLevelClicked(int level) {
		startToGameLevel(BaiKeGameActivity.class, level);
	}

	@Override
	protected void resetGameData() {
		OgSharedFileUtil.saveValue(context, "key_baike_level", 1);
		// A reset also writes 0 under key_baike_sub_level alongside level 1, so both keys are
		// rewritten together.
		OgSharedFileUtil.saveValue(context, "key_baike_sub_level", 0);
	}

	@Override
	protected int getTotalLevel() {
		return OgBaiKeDB.findAllLevels(getApplicationContext());
	}
}
