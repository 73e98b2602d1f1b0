/*
 * Supplies the shared level screen with the poem game's name, type, current level and total, and
 * opens PoemxxxGameActivity on a clicked level. Progress is stored as a big level and small level
 * pair, and PoemXxxInfoDAO turns that pair into one 1-based poem number counted in grade, level
 * order.
 */
package com.brinotia.game.ogpoemxxx.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogpoemxxx.db.PoemXxxInfoDAO;

/**
 * 诗词消消乐的关卡列表：诗按大关、小关依次编号，当前关卡记在 key_poemxxx_biglevel / key_poemxxx_smalllevel。
 */
public class PoemxxxMainLevelActivity extends CommonLevelActivity {

    @Override
    protected String getLevelName() {
        return Constant.GameType.POEMXXX.getName();
    }

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.POEMXXX;
    }

    @Override
    protected int getCurrentLevel() {
        int grade = OgSharedFileUtil.getValue(getApplicationContext(), "key_poemxxx_biglevel", Integer.class, 1);
        int level = OgSharedFileUtil.getValue(getApplicationContext(), "key_poemxxx_smalllevel", Integer.class, 1);
        // Counts the poems that sort before the saved slot and adds one. With neither key saved,
        // both default to 1, so the result is 1 when no poem sorts before grade 1, level 1.
        return PoemXxxInfoDAO.getInstance(this).getPoemIndex(grade, level);
    }

    @Override
    protected void processLevelClicked(int level) {
        startToGameLevel(PoemxxxGameActivity.class, level);
    }

    @Override
    protected void resetGameData() {
        // Writing 1 to both keys sends the current level back to the grade 1, level 1 slot.
        OgSharedFileUtil.saveValue(context, "key_poemxxx_biglevel", 1);
        OgSharedFileUtil.saveValue(context, "key_poemxxx_smalllevel", 1);
    }

    @Override
    protected int getTotalLevel() {
        return PoemXxxInfoDAO.getInstance(this).getPoemCount();
    }
}
