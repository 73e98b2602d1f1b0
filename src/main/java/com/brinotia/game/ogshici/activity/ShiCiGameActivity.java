/*
 * Runs a four-option quiz over one level's questions from OgShiCiDB. init takes the level from the
 * intent and, on the saved current level, resumes at the saved question index. showGame fills in
 * the question and options, and a click checks the answer, saves progress and shows the result
 * dialog. Saved progress moves and gold is paid only when the question on screen is the saved
 * current one, so replaying an earlier level or question changes nothing stored.
 */
package com.brinotia.game.ogshici.activity;

import android.view.View;
import android.widget.TextView;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GuessBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogshici.db.OgShiCiDB;
import com.brinotia.game.ogshici.model.ShiCi;

import java.util.List;

/**
 * 诗词大会: four-option questions on poems, played as 答题王者 is; progress under key_shici_level
 * and key_shici_sub_level.
 */
public class ShiCiGameActivity extends GuessBaseActivity {
    private static final int[] OPTION_IDS = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};
    private List<ShiCi> datas;
    private int rightAnswer;
    private boolean isCurrentLevel = true;

    @Override
    protected int getContentView() {
        return R.layout.activity_option_game;
    }

    @Override
    protected void init() {
        level = getIntent().getIntExtra("param_1", 1);
        // Only the saved current level resumes partway through; any other level keeps the index
        // the base class already holds.
        if (level == OgSharedFileUtil.getValue(activity, "key_shici_level", Integer.class, 1)) {
            index = OgSharedFileUtil.getValue(activity, "key_shici_sub_level", Integer.class, 0);
        }
        datas = OgShiCiDB.findShiCiByLevel(getApplicationContext(), level);
    }

    @Override
    protected void showGame() {
        // Past the last question, nothing is drawn.
        if (index >= datas.size()) {
            return;
        }
        // Recomputed for each question, because checkAnswer may just have moved the saved position
        // forward.
        isCurrentLevel = OgSharedFileUtil.getValue(activity, "key_shici_level", Integer.class, 1) == level
                && OgSharedFileUtil.getValue(activity, "key_shici_sub_level", Integer.class, 0) == index;
        refreshGold();
        refreshIndex();
        ShiCi model = datas.get(index);
        // rightAnswer is 1-based, from 1 for A to 4 for D; checkAnswer and showAnswer index the
        // options with rightAnswer - 1.
        rightAnswer = model.getRightAnswer();
        ((TextView) findViewById(R.id.tv_question)).setText(model.getQuestion());
        String[] texts = {model.getAnswerA(), model.getAnswerB(), model.getAnswerC(), model.getAnswerD()};
        for (int i = 0; i < OPTION_IDS.length; i++) {
            TextView option = findViewById(OPTION_IDS[i]);
            // An empty option is hidden, but it still gets its text and a click listener.
            option.setVisibility(StringUtil.isEmpty(texts[i]) ? View.INVISIBLE : View.VISIBLE);
            option.setText("ABCD".charAt(i) + ": " + texts[i]);
            option.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        handler.sendEmptyMessage(10004);
        for (int i = 0; i < OPTION_IDS.length; i++) {
            if (v.getId() == OPTION_IDS[i]) {
                // Each button maps to 1..4 by its place in OPTION_IDS, matching the 1-based
                // rightAnswer.
                checkAnswer(i + 1);
            }
        }
    }

    private void checkAnswer(int option) {
        boolean right = option == rightAnswer;
        handler.sendEmptyMessage(right ? 10003 : 10010);
        // isLast is true on the level's final question. It decides both the saved position and
        // whether the dialog offers next or back.
        boolean isLast = index >= datas.size() - 1;
        rewardGold = 0;
        if (isCurrentLevel) {
            if (isLast) {
                // Finishing a level moves the saved level up by one and resets the sub level to 0.
                // For example, level 3 at index 9 of 10 questions saves level 4, sub level 0.
                OgSharedFileUtil.saveValue(activity, "key_shici_level", level + 1);
                OgSharedFileUtil.saveValue(activity, "key_shici_sub_level", 0);
            } else {
                // Progress is saved whether the answer is right or wrong; only the gold depends on
                // it.
                OgSharedFileUtil.saveValue(activity, "key_shici_sub_level", index + 1);
            }
            if (right) {
                rewardGold = 4;
                addGold(rewardGold, "shici");
            }
            // Counts ten per level plus the sub level. Saved level 4, sub level 0 gives 30; level
            // 2, sub level 6 gives 16.
            int progress = (OgSharedFileUtil.getValue(activity, "key_shici_level", Integer.class, 1) - 1) * 10
                    + OgSharedFileUtil.getValue(activity, "key_shici_sub_level", Integer.class, 0);
            syncGameData(Constant.GameType.SHICI.name(), progress, progress);
        }
        ShiCi model = datas.get(index);
        String[] texts = {model.getAnswerA(), model.getAnswerB(), model.getAnswerC(), model.getAnswerD()};
        // The dialog text is the question, the right option's text picked by rightAnswer - 1, and
        // the stored explanation.
        String msg = model.getQuestion() + "\n正确答案:" + texts[rightAnswer - 1]
                + "\n【解释】" + model.getExplain();
        resultView.showDialogView(getString(right ? R.string.title_answer_correct : R.string.title_answer_wrong),
                rewardGold, msg, videoReady(), isLast ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT,
                new ResultOnClickListener() {
                    @Override
                    public void click(int type) {
                        // Type 3 opens the share dialog; every other type goes to the base class's
                        // default handling.
                        if (type == 3) {//分享
                            new ShareDialog(activity, getStringResource(R.string.app_name) + "—诗词大会").show();
                        } else {
                            defaultResultClick(type);
                        }
                    }
                });
        refreshGold();
    }

    /**
     * 答案提示
     */
    @Override
    protected boolean showAnswer() {
        // Shows the right option's letter; for example, rightAnswer 2 shows B.
        AiwordDialog.showTipDialog(this, "提示", "正确答案为：\n" + "ABCD".charAt(rightAnswer - 1));
        return true;
    }

    /**
     * Left empty; this screen checks answers in checkAnswer(int) when an option is clicked.
     */
    @Override
    protected void checkAnswer() {
    }

    @Override
    protected int getAnswerGold() {
        return 20;
    }
}
