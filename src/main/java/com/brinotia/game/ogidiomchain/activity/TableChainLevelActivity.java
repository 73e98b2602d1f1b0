/*
 * Level list for the idiom chain game: the total is TableChainDAO's level count, a tapped level
 * opens TableChainGameActivity, and progress is the value that activity writes under the same key,
 * 1 when unset.
 */
package com.brinotia.game.ogidiomchain.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomchain.db.TableChainDAO;

/**
 * 成语接龙的关卡列表，当前关卡记在 KEY_IDIOM_CHAIN_LEVEL。
 */
public class TableChainLevelActivity extends CommonLevelActivity {

	@Override
	protected String getLevelName() {
		return Constant.GameType.IDIOMCHAIN.getName();
	}

	@Override
	protected Constant.GameType getGameType() {
		return Constant.GameType.IDIOMCHAIN;
	}

	@Override
	protected int getCurrentLevel() {
		return OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_CHAIN_LEVEL", Integer.class, 1);
	}

	@Override
	protected void processLevelClicked(int level) {
		startToGameLevel(TableChainGameActivity.class, level);
	}

	@Override
	protected void resetGameData() {
		// Resetting writes 1 back, the same value read when nothing is stored.
		OgSharedFileUtil.saveValue(context, "KEY_IDIOM_CHAIN_LEVEL", 1);
	}

	@Override
	protected int getTotalLevel() {
		return TableChainDAO.getInstance().getLevelCount();
	}
}
