/*
 * A question level screen that only chooses the riddle game type; all other behavior comes from
 * QuestionLevelActivity.
 */
package com.brinotia.game.ogriddle.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 猜谜语
 */
public class IdiomRiddleLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.RIDDLE;
    }
}
