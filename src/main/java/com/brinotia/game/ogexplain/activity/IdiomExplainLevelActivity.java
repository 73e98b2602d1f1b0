/*
 * Level list for guessing an idiom from its meaning; everything but the EXPLAIN type comes from
 * QuestionLevelActivity.
 */
package com.brinotia.game.ogexplain.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 看解释猜成语
 */
public class IdiomExplainLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.EXPLAIN;
    }
}
