/*
 * A question level screen that only chooses the sayings game type; all other behavior comes from
 * QuestionLevelActivity.
 */
package com.brinotia.game.ogsayings.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 名人名言
 */
public class GameSayingsLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.SAYING;
    }
}
