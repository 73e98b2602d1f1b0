/*
 * Loads a page of player-made guess questions from the rank server and keeps them in `games` as a
 * queue, where index 0 is always the question on screen. `showGame` draws that head question with
 * a header and an option view picked by answer type. The option view reports each answer through
 * `listener`, which saves the level, adds score and gold on a correct answer, syncs to the server
 * and opens a result dialog. `refreshNextQuestion` drops the head, shows the next one and fetches
 * more while the queue is short. The same `games` list is handed to `OnlineOption24View`, which
 * reads it for filler characters.
 */
package com.brinotia.game.online.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.GlideUtils;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.TextUtils;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GuessBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.online.api.OnlineGameInterface;
import com.brinotia.game.online.component.OnlineOption24View;
import com.brinotia.game.online.component.OnlineOption4View;
import com.brinotia.game.online.component.OnlineOptionView;
import com.brinotia.game.online.model.OnlineGuessGame;

import java.util.ArrayList;
import java.util.List;

public class OnlineGuessGameActivity extends GuessBaseActivity {

    /**
     * Used both as the server page size and as the queue length below which another page is
     * fetched.
     */
    private int PAGE_SIZE = 10;

    /**
     * Set once any response arrives, success or failure, so `showGame` can tell "still loading"
     * from "nothing left" and shows the empty-queue dialog only in the second case.
     */
    private boolean loaded = false;

    private OnlineOptionView optionView;
    private List<OnlineGuessGame> games;

    /**
     * `type` is the score increment: the option views pass 1 for a correct answer and 0 for a
     * wrong one, so for example a saved score of 5 becomes 6 and 4 gold is awarded. The level is
     * saved before the check, so a wrong answer still moves progress past this question.
     */
    private CallbackListener<OnlineGuessGame> listener = (_ogg, type) -> {
        if (type > 0) {
            handler.sendEmptyMessage(10003);
        }
        OgSharedFileUtil.saveValue(context, "key_online_level", _ogg.getId());
        int score = OgSharedFileUtil.getValue(context, "key_online_score", Integer.class, 0);
        // Reset here because `showResultView` picks the correct or wrong title from `rewardGold >
        // 0`.
        rewardGold = 0;
        if (type > 0) {
            score += type;
            OgSharedFileUtil.saveValue(context, "key_online_score", score);
            rewardGold = 4;
            addGold(rewardGold, "online");
        }
        // Runs on every answer and sends the running total, even when it did not change.
        syncGameData(Constant.GameType.ONLINE.name(), _ogg.getId(), score);

        String extra = "正确答案：" + _ogg.getRightAnswer();
        // The explanation goes on its own line, and only when the question has one.
        String msg = StringUtil.isEmpty(_ogg.getExplain()) ? extra : extra + "\n" + _ogg.getExplain();
        showResultView(msg, rewardGold, false);
        refreshGold();

    };

    @Override
    protected void init() {
        setHeaderText("推理大挑战");
        // The request starts one past the saved id, so a saved 12 asks for questions from 13; with
        // nothing saved the default 1 makes it start at 2.
        int level = OgSharedFileUtil.getValue(getApplicationContext(), "key_online_level", Integer.class, 1);
        loadingQuestion(level + 1, true);
    }

    /**
     * `start` is the first question id to request. `isShowGame` is true only for the first load:
     * it shows the loading dialog and draws the head question once data arrives. Prefetches pass
     * false and only append to the queue.
     */
    private void loadingQuestion(int start, boolean isShowGame) {
        if (isShowGame) {
            showLoadingDialog();
        }
        BaseUrlConfig.buildRankServer()
                .create(OnlineGameInterface.class).queryOnlineGuess(GameApplication.getInstance().getUser_2().getDeviceId(), start, PAGE_SIZE)
                .enqueue(new AiwordCallback<BaseResponse<List<OnlineGuessGame>>>() {

                    @Override
                    public void onSuccess(BaseResponse<List<OnlineGuessGame>> response) {
                        disMissLoadingDialog();
                        loaded = true;
                        // Created only once, so pages fetched later are appended behind the
                        // questions already queued.
                        if (games == null) {
                            games = new ArrayList<>();
                        }
                        // A null or empty page leaves the queue as it is; because `loaded` is now
                        // true, `showGame` will show the empty-state dialog.
                        if (response.getResult() != null && response.getResult().size() > 0) {
                            games.addAll(response.getResult());
                        }
                        if (isShowGame) {
                            showGame();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // Failure only clears the dialog and shows the message, and nothing is
                        // drawn. `loaded` is still set so that a later `showGame` on an empty
                        // queue shows the end dialog.
                        disMissLoadingDialog();
                        loaded = true;
                        ToastUtil.showSystemLongToast(getApplicationContext(), msg);
                    }
                });
    }

    @Override
    protected void refreshNextQuestion() {
        if (games.size() < 0) {
            return;
        }
        // The head is the question just answered; removing it makes the next question the new
        // head.
        games.remove(0);
        showGame();
        // fetch the next page once the buffer runs low
        if (games.size() < PAGE_SIZE && !games.isEmpty()) {
            // The next page starts after the id of the last queued question so the pages follow on
            // from each other; a tail id of 40 requests from 41.
            int id = games.get(games.size() - 1).getId();
            loadingQuestion(id + 1, false);
        }
        handler.sendEmptyMessageDelayed(10005, 6_000);
    }

    @Override
    protected boolean showSuggest() {
        if (games != null && games.size() > 0) {
            OnlineGuessGame game = games.get(0);
            if (game == null) {
                return false;
            }
            String msg = "正确答案为：" + game.getRightAnswer();
            AiwordDialog.showTipDialog(activity, getString(R.string.dialog_title), msg);
            return true;
        }
        return false;
    }

    @Override
    protected void showGame() {
        if (games != null && games.size() > 0) {
            OnlineGuessGame ogg = games.get(0);
            if (ogg == null) {
                return;
            }
            showGameQuestion(ogg);
            showGameOption(ogg);
            return;
        }

        if (loaded) {
            AiwordDialog.showTipDialog(this, getString(R.string.dialog_title),
                    "暂时没有更新题目，稍候再来看看吧，你也可以出题考考其他人哦。", () -> finish());
        }

    }

    /**
     * Left empty because the option views check answers and report the result through `listener`.
     */
    @Override
    protected void checkAnswer() {

    }

    private void showResultView(String msg, int addGold, boolean isBack) {
        // Every call in this file passes `isBack` false, so the dialog offers NEXT.
        String title = getString(addGold > 0 ? R.string.title_answer_correct : R.string.title_answer_wrong);
        resultView.showDialogView(title, addGold, msg, false, isBack ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT, new ResultOnClickListener() {
            @Override
            public void click(int type) {
                // type 3 is the share action
                if (type == 3) {
                    String title1 = getStringResource(R.string.app_name) + "—推理大挑战";
                    new ShareDialog(activity, title1, "来一起挑战吧！").show();
                } else {
                    // All result buttons other than share go to the base class handling.
                    defaultResultClick(type);
                }
            }
        });
    }

    private void showGameQuestion(OnlineGuessGame ogg) {
        ((TextView) findViewById(R.id.tv_question_id)).setText("第 " + ogg.getId() + " 题");
        ((TextView) findViewById(R.id.tv_question_author)).setText(ogg.getNickName());
        ((TextView) findViewById(R.id.tv_question)).setText(ogg.getTitle());
        ImageView image = findViewById(R.id.iv_question);
        if (StringUtil.isEmpty(ogg.getImgPath())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            // The stored image path goes through `TextUtils.decrypt` with a fixed key before it is
            // handed to Glide.
            String img = TextUtils.decrypt("PoJie@4QuanJia", ogg.getImgPath());
            GlideUtils.setRoundImage(this, image, img, 0, 0);
        }
    }

    /**
     * The container is cleared first so only one option view is present. Answer type 0 or 1 gets
     * the character grid, which also receives the queue, and type 2 gets the four-choice view. Any
     * other type leaves the container empty and keeps the previous `optionView` reference.
     */
    private void showGameOption(OnlineGuessGame ogg) {
        LinearLayout option = findViewById(R.id.ll_online_option);
        option.removeAllViews();
        if (ogg.getAnswerType() <= 1) {
            optionView = new OnlineOption24View(this, ogg, games, listener);
            option.addView(optionView);
        } else if (ogg.getAnswerType() == 2) {
            optionView = new OnlineOption4View(this, ogg, listener);
            option.addView(optionView);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_online_game;
    }

    @Override
    protected int getSuggestGold() {
        return 10;
    }

}
