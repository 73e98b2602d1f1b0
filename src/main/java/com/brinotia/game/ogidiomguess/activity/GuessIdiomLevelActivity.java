/*
 * Fills in the idiom-guess details for the shared level list. It supplies the game type and its
 * name, the reached level from KEY_IDIOM_GUESS_LEVEL (1 when unsaved), the game screen opened for
 * a tapped level, and the level total taken from GuessDAO.
 */
package com.brinotia.game.ogidiomguess.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomguess.data.GuessDAO;

/**
 * 猜成语的关卡列表
 */
public class GuessIdiomLevelActivity extends CommonLevelActivity {

	@Override
	protected String getLevelName() {
		return Constant.GameType.IDIOMGUESS.getName();
	}

	@Override
	protected Constant.GameType getGameType() {
		return Constant.GameType.IDIOMGUESS;
	}

	@Override
	protected int getCurrentLevel() {
		return OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_GUESS_LEVEL", Integer.class, 1);
	}

	@Override
	protected void processLevelClicked(int level) {
		startToGameLevel(GuessIdiomActivity.class, level);
	}

	@Override
	protected void resetGameData() {
		// Reset must write the same key getCurrentLevel reads, or the list would keep showing the
		// old progress.
		OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESS_LEVEL", 1);
		OgSharedFileUtil.saveValue(context, "KEY_IDIOM_GUESSSUB_LEVEL", 0);
	}

	@Override
	protected int getTotalLevel() {
		return GuessDAO.getInstance().getLevelCount();
	}
}
