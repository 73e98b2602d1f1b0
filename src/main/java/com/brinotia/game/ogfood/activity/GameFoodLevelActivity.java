/*
 * Level list for guessing food; everything but the FOOD type comes from QuestionLevelActivity.
 */
package com.brinotia.game.ogfood.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 猜美食
 */
public class GameFoodLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.FOOD;
    }
}
