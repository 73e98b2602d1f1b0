/*
 * Only picks the MOVIE game type for the shared question level list.
 */
package com.brinotia.game.ogmovie.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 看图猜电影
 */
public class GameMovieLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.MOVIE;
    }
}
