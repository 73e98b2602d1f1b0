package com.brinotia.game.common.model;

import com.brinotia.base.model.UserMetaData;

/**
 * A player as the server lists them to others, with all the gold they ever earned.
 */
public class InfoBeanResponse extends UserMetaData {
    private int goldAll;

    public int getGoldAll() {
        return goldAll;
    }
}
