/*
 * Shows QuestionLevelActivity's level screen for the TWISTER game type. getGameType is the only
 * thing it changes.
 */
package com.brinotia.game.ogtwister.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 脑筋急转弯
 */
public class IdiomTwisterLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.TWISTER;
    }
}
