/*
 * Runs a single level of the idiom elimination game: reads the level number from the launching
 * intent, loads that level from XxxInfoDAO and hands its idioms to XxlGameView. The view reports
 * each solved idiom and the finish through XxlGameListener; the activity gathers the solved
 * idioms' explanations and, when the level is done, awards gold, saves progress and shows the
 * result dialog. From that dialog the next level loads into the same activity. Progress is kept
 * under the key "KEY_IDIOM_XXX_LD", which IdiomxxxLevelActivity reads as well.
 */
package com.brinotia.game.ogidiomxxx.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.L;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.setting.BaseAppSetUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogList;
import com.brinotia.game.ogidiomxxx.data.XxxInfoDAO;
import com.brinotia.game.ogidiomxxx.model.IdiomXxxLevel;
import com.brinotia.game.ogidiomxxx.view.XxlGameView;

import java.util.ArrayList;
import java.util.List;

public class IdiomxxxGameActivity extends GameBaseActivity {
    private static final String TAG = "IdiomxxxGameActivity";
    private int selectLevel = 1;
    private List<IdiomInfo> explains = new ArrayList<>();
    XxxInfoDAO xxxInfoDAO;
    private XxlGameView xxlGameView;
    private LinearLayout llGameContent;
    private ResultDialogList resultView;
    private IdiomXxxLevel idiomXxxLevel;

    /**
     * Saves the level number locally and then syncs it for the IDIOMXXX game type, passing the
     * same number as both level arguments.
     */
    protected void saveUserLevel(int selectLevel) {
        OgSharedFileUtil.saveValue(getApplicationContext(), "KEY_IDIOM_XXX_LD", selectLevel);
        syncGameData(Constant.GameType.IDIOMXXX.name(), selectLevel, selectLevel);
    }

    /**
     * Defaults to level 1 when nothing has been saved.
     */
    protected int getUserLevel() {
        return OgSharedFileUtil.getValue(getApplicationContext(), "KEY_IDIOM_XXX_LD", Integer.class, 1);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_xxxgame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        changeVisibility(R.id.btn_suggest, View.GONE);
    }

    private void initView() {
        xxlGameView = findViewById(R.id.xxlgameview);
        // The view is given the activity before its own initView is called.
        xxlGameView.setActivity(this);
        xxlGameView.initView();
        llGameContent = findViewById(R.id.ll_game_content);
        resultView = new ResultDialogList(this);
        initGameListener();
    }

    private void initData() {
        explains.clear();
        xxxInfoDAO = XxxInfoDAO.getInstance();
        // A missing extra gives level 1; zero or a negative number shows a toast and closes the
        // activity.
        selectLevel = getIntent().getIntExtra("param_1", 1);
        if(selectLevel <= 0) {
            ToastUtil.showSystemShortToast(activity, "参数传递异常");
            finish();
        }
        setHeaderText("第 " + selectLevel + " 关");
        refreshGold();
        updateGame();
    }

    /**
     * Loads the level for selectLevel and closes the activity when there is none. Only 1 to 16
     * idioms are accepted; any other count shows an error toast and the board is not filled.
     * explains is cleared so the result dialog lists only this level's idioms.
     */
    private void updateGame() {
        llGameContent.setVisibility(View.VISIBLE);
        idiomXxxLevel = xxxInfoDAO.getIdiomByIndex(selectLevel);
        if(idiomXxxLevel == null) {
            finish();
            return;
        }
        List<IdiomInfo> idiomXxls = idiomXxxLevel.getIdiomXxls();
        List<IdiomInfo> repeatIdiomXxls = idiomXxxLevel.getRepeatIdiomXxls();
        if(explains == null) {
            explains = new ArrayList<>();
        }
        explains.clear();
        L.d(TAG + "updateGame idiomXxls=" + (idiomXxls == null ? "null" : idiomXxls.size()));
        if(idiomXxls == null || idiomXxls.size() <= 0 || idiomXxls.size() > 16) {
            ToastUtil.showSystemLongToast(activity, "数据异常，请重试");
        } else {
            // post delays setData until the view has handled its pending work on the UI thread, so
            // it is not filled before it is laid out.
            xxlGameView.post(() -> {
                xxlGameView.setData(idiomXxls, repeatIdiomXxls);
            });
        }
    }

    private void initGameListener() {
        xxlGameView.setXxlGameListener(new XxlGameView.XxlGameListener() {
            @Override
            public void onAnswerRight(List<TextView> rightIdiomList, IdiomInfo explain) {
                // Message 10013 is sent four times, at 0, 200, 400 and 600 ms, to the handler from
                // the base class.
                handler.sendEmptyMessage(10013);
                handler.sendEmptyMessageDelayed(10013, 200);
                handler.sendEmptyMessageDelayed(10013, 400);
                handler.sendEmptyMessageDelayed(10013, 600);
                if(explain != null) {
                    // Inserting at index 0 keeps the newest solved idiom first in the result
                    // dialog.
                    explains.add(0, explain);
                }
            }

            @Override
            public void onAllRight() {
                int userLevel = getUserLevel();
                rewardGold = explains.size() * 3;
                boolean firstPass = selectLevel >= userLevel;
                boolean allPassed = selectLevel + 1 > IdiomxxxLevelActivity.MAX_LEVEL;
                if(firstPass) {
                    addGold(rewardGold, "xxx");
                    saveUserLevel(idiomXxxLevel.getId() + 1);
                }
                showPassedLevel(firstPass, rewardGold, allPassed);
            }

            @Override
            public void onItemClick(View view, int xPos, int yPos) {

            }
        });
    }

    @Override
    public void showHelp(View view) {
        new ShareDialog(this, xxlGameView).show();
    }

    @Override
    protected boolean showAnswer() {
        List<IdiomInfo> idioms = xxlGameView.getIdioms();
        if(idioms != null && idioms.size() > 0) {
            IdiomInfo showAnswerIdiom = idioms.get(0);
            AiwordDialog.showCheckableDialog(activity, getString(R.string.dialog_title), "点击开始提示查看答案", "开始提示", null, null, null, new AiwordDialog.DialogListener() {
                @Override
                public void submit() {
                    showAnswerAnim(showAnswerIdiom);
                }

                @Override
                public void check(boolean checked) {
                    // The checkbox value is inverted before it is stored with updateShowPayDialog.
                    BaseAppSetUtil.updateShowPayDialog(context, !checked);
                }

                @Override
                public void cancel() {

                }
            });
            return true;
        }
        return false;
    }

    /**
     * Reveals the idiom through the game view, sets the repeat counter to 0 and returns true.
     */
    protected boolean showAnswerAnim(IdiomInfo idiom) {
        xxlGameView.showAnswer(idiom);
        AlphaAnimation alphaAni = new AlphaAnimation(0, 1);
        alphaAni.setDuration(1000);
        alphaAni.setRepeatCount(2);
        repeat = 0;
        alphaAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                repeat++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        return true;
    }

    /**
     * Incremented by the animation listener in showAnswerAnim on each repeat.
     */
    int repeat = 0;

    /**
     * A replay changes the message and shows half the reward by integer division, so 15 becomes 7;
     * allPassed replaces either message. Button index 0 goes back, 1 loads the next level in
     * place, 2 shows a video with the full reward, 3 shares and 5 closes the dialog; any other
     * index does nothing. The board is hidden while the dialog is open.
     */
    private void showPassedLevel(boolean firstPass, int rewardGold, boolean allPassed) {
        String resultMessage = "恭喜通过第" + idiomXxxLevel.getId() + "关";
        int showGold = rewardGold;
        if(!firstPass) {
            resultMessage = "恭喜再次通过第" + idiomXxxLevel.getId() + "关";
            showGold = rewardGold / 2;
        }
        if(allPassed) {
            resultMessage = "您通过了所有关卡";
        }
        List<String> idioms = new ArrayList<>();
        for (IdiomInfo info : explains) {
            idioms.add(info.getIdiom());
        }
        resultView.showDialogView("恭喜过关", resultMessage, showGold, idioms, videoReady(), new ResultOnClickListener() {
            @Override
            public void click(int index) {
                switch (index) {
                    case 0:
                        goBack();
                        break;
                    case 1:
                        resultView.dismiss();
                        // Next level loads in place without a new activity.
                        selectLevel += 1;
                        setHeaderText("第 " + selectLevel + " 关");
                        // updateGame makes the hidden content layout visible again and reloads
                        // explains for the new level.
                        updateGame();
                        break;
                    case 2:
                        // The video is given the full reward, not the halved value shown on a
                        // replay.
                        videoManager.show(rewardGold);
                        break;
                    case 3:
                        shareByGamePassed();
                        break;
                    case 5:
                        resultView.dismiss();
                        break;
                }
            }
        });
        llGameContent.setVisibility(View.GONE);
    }

    private void shareByGamePassed() {
        new ShareDialog(activity, "诶哟哟，一不小心又过关了，自古英雄多寂寞，小样我赌你不敢来和我挑战！").show();
    }


    @Override
    protected int getAnswerGold() {
        // A fixed amount of 50 handed to the base class.
        return 50;
    }

}
