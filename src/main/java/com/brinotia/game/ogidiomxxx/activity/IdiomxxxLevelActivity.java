/*
 * Level picker for the idiom elimination game, filling in the hooks of CommonLevelActivity: game
 * type and name, a total of MAX_LEVEL levels, the current level, what a tap does and how progress
 * is reset. The current level comes from the key "KEY_IDIOM_XXX_LD" that IdiomxxxGameActivity
 * writes; when that key is empty, saved grade and sub-level values are turned into a level id and
 * stored there. Tapping a level opens IdiomxxxGameActivity for it.
 */
package com.brinotia.game.ogidiomxxx.activity;

import com.brinotia.game.common.activity.CommonLevelActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomxxx.data.XxxInfoDAO;
import com.brinotia.game.ogidiomxxx.model.IdiomXxxLevel;

public class IdiomxxxLevelActivity extends CommonLevelActivity {
    /**
     * IdiomxxxGameActivity also uses this value to tell when the last level has been passed.
     */
    public static final int MAX_LEVEL = 4562;

    @Override
    protected String getLevelName() {
        return Constant.GameType.IDIOMXXX.getName();
    }

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.IDIOMXXX;
    }

    @Override
    protected int getCurrentLevel() {
        // The default here is 0, unlike 1 in the game activity, so an empty key can be told apart
        // and start the migration.
        int level = OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_XXX_LD", Integer.class, 0);
        if(level <= 0) {
            // migrate progress saved as grade/sub-level to a level id
            int gradeIndex = OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_XXX_LEVEL", Integer.class, 1);
            int subLevel = OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_XXX_SUB_LEVEL", Integer.class, 1);
            IdiomXxxLevel idiomXxxLevel = XxxInfoDAO.getInstance().getIdiomByGradeLevel(getApplicationContext(), gradeIndex, subLevel);
            // When no level matches, nothing is saved, so the migration runs again on the next
            // call and level 1 is shown meanwhile.
            if(idiomXxxLevel != null) {
                level = idiomXxxLevel.getId();
                OgSharedFileUtil.saveValue(getApplicationContext(), "KEY_IDIOM_XXX_LD", level);
            }
        }
        // Never returns less than 1.
        return level <= 0 ? 1 : level;
    }

    @Override
    protected void processLevelClicked(int level) {
        startToGameLevel(IdiomxxxGameActivity.class, level);
    }

    @Override
    protected void resetGameData() {
        // Resetting writes 1 instead of clearing the key, so getCurrentLevel will not migrate the
        // old grade values again.
        OgSharedFileUtil.saveValue(context, "KEY_IDIOM_XXX_LD", 1);
    }

    @Override
    protected int getTotalLevel() {
        return MAX_LEVEL;
    }
}
