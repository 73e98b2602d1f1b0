/*
 * Level list for 2048, ten levels long: progress is read from key_level_2048 (1 when unset), the
 * same key Game2048Activity raises on a pass, and a tapped level opens Game2048Activity.
 */
package com.brinotia.game.og2048.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;

public class Game2048LevelActivity extends CommonLevelActivity {
    /**
     * The last level's target is 32768.
     */
    public static final int MAX_LEVEL = 10;

    @Override
    protected String getLevelName() {
        return Constant.GameType.GAME2048.getName();
    }

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.GAME2048;
    }

    @Override
    protected int getCurrentLevel() {
        return OgSharedFileUtil.getValue(getApplicationContext(), "key_level_2048", Integer.class, 1);
    }

    @Override
    protected void processLevelClicked(int level) {
        startToGameLevel(Game2048Activity.class, level);
    }

    @Override
    protected void resetGameData() {
        // Resetting writes 1, the same value read when nothing is stored.
        OgSharedFileUtil.saveValue(context, "key_level_2048", 1);
    }

    @Override
    protected int getTotalLevel() {
        return MAX_LEVEL;
    }
}
