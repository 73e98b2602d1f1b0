/*
 * Feeds the shared level screen for the poem quiz. The current level comes from key_shici_level (1
 * when unset), the total is the number of levels OgShiCiDB lists, and a click opens
 * ShiCiGameActivity on that level.
 */
package com.brinotia.game.ogshici.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogshici.db.OgShiCiDB;

/**
 * 诗词大会的关卡列表
 */
public class GameShiCiLevelActivity extends CommonLevelActivity {

    @Override
    protected String getLevelName() {
        return Constant.GameType.SHICI.getName();
    }

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.SHICI;
    }

    @Override
    protected int getCurrentLevel() {
        return OgSharedFileUtil.getValue(getApplicationContext(), "key_shici_level", Integer.class, 1);
    }

    @Override
    protected void processLevelClicked(int level) {
        startToGameLevel(ShiCiGameActivity.class, level);
    }

    @Override
    protected void resetGameData() {
        // Also sets the sub level to 0, so after a reset ShiCiGameActivity resumes level 1 at its
        // first question.
        OgSharedFileUtil.saveValue(context, "key_shici_level", 1);
        OgSharedFileUtil.saveValue(context, "key_shici_sub_level", 0);
    }

    @Override
    protected int getTotalLevel() {
        return OgShiCiDB.findAllLevels(getApplicationContext()).size();
    }
}
