package com.brinotia.game.common.model;

import com.brinotia.base.model.UserMetaData;

/**
 * A player as the server lists them to others, with all the gold they ever earned and their points.
 */
public class InfoBeanResponse extends UserMetaData {
    private int goldAll;
    /**
     * RankActivity shows this value followed by "分".
     */
    private int score;

    public int getGoldAll() {
        return goldAll;
    }

    public int getScore() {
        return score;
    }
}
