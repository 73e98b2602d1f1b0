/*
 * Only picks the LOGO game type for the shared question level list.
 */
package com.brinotia.game.oglogo.activity;

import com.brinotia.game.common.activity.QuestionLevelActivity;
import com.brinotia.game.common.data.Constant;

/**
 * 猜图标
 */
public class GameLogoLevelActivity extends QuestionLevelActivity {

    @Override
    protected Constant.GameType getGameType() {
        return Constant.GameType.LOGO;
    }
}
