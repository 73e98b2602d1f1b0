/*
 * Lists the levels of one downloaded question game. The level count comes from the game's
 * database, and the current level comes from the same preference key QuestionGameActivity writes.
 * A click starts that activity with the level as param_1 and the type name as param_2. Subclasses
 * supply getGameType.
 */
package com.brinotia.game.common.activity;

import android.content.Intent;

import com.brinotia.game.common.data.OgQuestionDB;
import com.brinotia.game.common.util.OgSharedFileUtil;

/**
 * The level screen of a downloaded question game: its levels from the game's database, the
 * current one from its progress key; a level opens QuestionGameActivity.
 */
public abstract class QuestionLevelActivity extends CommonLevelActivity {

    @Override
    protected String getLevelName() {
        return getGameType().getName();
    }

    @Override
    protected int getTotalLevel() {
        // This is 0 when the game's data is missing.
        return OgQuestionDB.findLevelCount(getApplicationContext(), getGameType());
    }

    @Override
    protected int getCurrentLevel() {
        return OgSharedFileUtil.getValue(getApplicationContext(), QuestionGameActivity.getLevelKey(getGameType()), Integer.class, 1);
    }

    @Override
    protected void processLevelClicked(int level) {
        Intent intent = new Intent(this, QuestionGameActivity.class);
        intent.putExtra("param_1", level);
        intent.putExtra("param_2", getGameType().name());
        startActivity(intent);
    }

    @Override
    protected void resetGameData() {
        // Returns the progress to level 1, sub-level 0, which are the same values
        // QuestionGameActivity uses as defaults.
        OgSharedFileUtil.saveValue(context, QuestionGameActivity.getLevelKey(getGameType()), 1);
        OgSharedFileUtil.saveValue(context, QuestionGameActivity.getSubLevelKey(getGameType()), 0);
    }
}
