/*
 * Adds a reward video and buttons for more games to the game list. showVideo takes the reward from
 * the server extras, checks that the video is ready and asks before playing it. doAdClose then
 * credits the gold and shows the amount. The show methods either hand a game type to the inherited
 * showGame or open a screen directly.
 */
package com.brinotia.game.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.game.R;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogerror.activity.IdiomErrorGameActivity;
import com.brinotia.game.ogerror.db.OgErrorDB;
import com.brinotia.game.ogspecial.activity.SpecialLevelActivity;
import com.brinotia.game.online.activity.OnlineGuessGameActivity;
import com.brinotia.guess.config.Config;
import com.brinotia.guess.config.Constants;

/**
 * 赚金币场所: a video for gold, and the games that the main screen has no button for, while the
 * server shows other games.
 */
public class MakeMoneyActivity extends GameListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderText("赚金币场所");
        // View.GONE hides the block and also removes its space when the server flag is off.
        findViewById(R.id.ll_other_games).setVisibility(Constants.isShowOtherGame ? View.VISIBLE : View.GONE);
    }

    public void showVideo(View view) {
        // The amount is set before the readiness check, so the prompt and doAdClose both use the
        // same value.
        rewardGold = Config.getExtras().baloonMoney;
        if (!videoReady()) {
            AiwordDialog.showTipDialog(activity, getString(R.string.dialog_title), "视频还没有准备好，请稍后再来");
            return;
        }
        confirmVideo("观看视频可获得" + rewardGold + "金币，是否观看？");
    }

    @Override
    protected void doAdClose(int type) {
        // The same rewardGold is added with the source "video" whatever the type is.
        handler.sendEmptyMessage(10006);
        addGold(rewardGold, "video");
        AiwordDialog.showTipDialog(activity, getString(R.string.dialog_title), "恭喜获得" + rewardGold + "金币");
    }

    public void showMovie(View view) {
        showGame(Constant.GameType.MOVIE);
    }

    public void showNiddle(View view) {
        showGame(Constant.GameType.NIDDLE);
    }

    public void showExplain(View view) {
        showGame(Constant.GameType.EXPLAIN);
    }

    public void showLogo(View view) {
        showGame(Constant.GameType.LOGO);
    }

    public void showFood(View view) {
        showGame(Constant.GameType.FOOD);
    }

    public void showPoem(View view) {
        showGame(Constant.GameType.POEMXXX);
    }

    public void showShici(View view) {
        showGame(Constant.GameType.SHICI);
    }

    /**
     * Opens the saved level, or the first one again once every level is passed.
     */
    public void showIdiomError(View view) {
        // Falls back to level 1 when no level has been stored.
        int level = OgSharedFileUtil.getValue(this, "key_idiom_error_level", Integer.class, 1);
        // A saved level with no idioms in the database sends the player back to level 1.
        if (OgErrorDB.findIdiomsByLevel(this, level).isEmpty()) {
            level = 1;
        }
        // The level goes under "param_1", the same extra key that
        // CommonLevelActivity.startToGameLevel uses.
        startActivity(new Intent(this, IdiomErrorGameActivity.class).putExtra("param_1", level));
    }

    public void showOnline(View view) {
        startToActivity(OnlineGuessGameActivity.class);
    }

    public void showSpecial(View view) {
        startToActivity(SpecialLevelActivity.class);
    }
}
