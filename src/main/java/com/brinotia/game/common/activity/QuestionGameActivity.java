/*
 * Runs one level of a downloaded question game. init reads the level and the game type from the
 * intent, resumes at the saved sub-level when the level is the player's current one, loads that
 * level's questions and collects their Han characters into the shared pool. showGame puts the
 * question at index on screen and deals up to 24 shuffled characters. checkAnswer joins the filled
 * answer buttons and, on a match, advances the saved progress and pays gold only when the shown
 * question is the player's next unanswered one. Progress lives in two preference keys per game.
 */
package com.brinotia.game.common.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.StringUtil;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.data.OgQuestionDB;
import com.brinotia.game.common.model.Question;
import com.brinotia.game.common.util.OgSharedFileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The question screen of the downloaded question games (riddle, sayings, twister, explain, logo,
 * movie, food): "param_1" is the level, "param_2" the GameType's name. The player fills the
 * answer from the tiles; progress is kept as level and sub-level (the next question) and synced as
 * (level-1)*10+sub.
 */
public class QuestionGameActivity extends GuessBaseActivity {
    /**
     * Set in init before any progress key is built, because a switch on a null enum throws.
     */
    private Constant.GameType type;
    private List<Question> data;
    /**
     * Recomputed by every showGame; it gates both the progress save and the gold in checkAnswer.
     */
    private boolean isCurrentLevel = true;

    /**
     * The name inside the game's progress keys: key_<name>_level and key_<name>_sub_level.
     */
    private static String getKeyName(Constant.GameType type) {
        switch (type) {
            case RIDDLE:
                return "riddle";
            case SAYING:
                return "sayings";
            case TWISTER:
                return "twister";
            case EXPLAIN:
                return "idiom_explain";
            case LOGO:
                return "logo";
            case MOVIE:
                return "movie";
            default:
                return "food";
        }
    }

    /**
     * Package-private so QuestionLevelActivity reads and resets the same keys. For example, SAYING
     * gives key_sayings_level.
     */
    static String getLevelKey(Constant.GameType type) {
        return "key_" + getKeyName(type) + "_level";
    }

    static String getSubLevelKey(Constant.GameType type) {
        return "key_" + getKeyName(type) + "_sub_level";
    }

    /**
     * Both sync arguments are the same combined number. For example, level 3 with sub-level 4
     * syncs (3 - 1) * 10 + 4 = 24.
     */
    private void saveUserLevel(int selectLevel, int selectSubLevel) {
        OgSharedFileUtil.saveValue(getApplicationContext(), getLevelKey(type), selectLevel);
        OgSharedFileUtil.saveValue(getApplicationContext(), getSubLevelKey(type), selectSubLevel);
        syncGameData(type.name(), (selectLevel - 1) * 10 + selectSubLevel, (selectLevel - 1) * 10 + selectSubLevel);
    }

    private int getUserLevel() {
        // Defaults to level 1 and, below, sub-level 0, so a new player starts at the first
        // question of level 1.
        return OgSharedFileUtil.getValue(getApplicationContext(), getLevelKey(type), Integer.class, 1);
    }

    private int getUserSubLevel() {
        return OgSharedFileUtil.getValue(getApplicationContext(), getSubLevelKey(type), Integer.class, 0);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_question_game;
    }

    @Override
    protected void init() {
        level = getIntent().getIntExtra("param_1", 1);
        // param_2 must be a GameType name, since valueOf throws on a null or unknown string.
        type = Constant.GameType.valueOf(getIntent().getStringExtra("param_2"));
        // 当前关卡则从已保存的题目位置继续
        if (level == getUserLevel()) {
            index = getUserSubLevel();
        }
        // This comes back empty when the game's data is missing, and showGame then returns at
        // once.
        data = OgQuestionDB.findQuestionsByLevel(getApplicationContext(), type, level);
        // 备选字：本关的答案字，不够24个时再取题目里的汉字
        for (Question question : data) {
            addToPool(question.getAnswer());
        }
        for (Question question : data) {
            addToPool(question.getQuestion());
        }
        if (type == Constant.GameType.EXPLAIN) {
            resultView.enableDetail();
        }
    }

    /**
     * Keeps only characters from U+4E00 to U+9FA5, each added once. Punctuation, Latin letters and
     * digits are skipped, so "一石二鸟，" adds four characters.
     */
    private void addToPool(String text) {
        for (char ch : text.toCharArray()) {
            String c = String.valueOf(ch);
            if (ch >= 0x4e00 && ch <= 0x9fa5 && !answerPool.contains(c)) {
                answerPool.add(c);
            }
        }
    }

    @Override
    protected void showGame() {
        //防止数组越界
        if (index >= data.size()) {
            return;
        }
        answers.clear();
        options.clear();
        optionButtons.clear();
        // 只有正在进行的题目才保存进度和奖励金币
        isCurrentLevel = getUserLevel() == level && getUserSubLevel() == index;

        refreshGold();
        refreshIndex();

        Question question = data.get(index);
        ((TextView) findViewById(R.id.tv_question)).setText(question.getQuestion());
        ImageView ivQuestion = findViewById(R.id.iv_question);
        byte[] image = question.getImage();
        // Only rows that carry an image blob show the picture; text games hide the view.
        if (image == null) {
            ivQuestion.setVisibility(View.GONE);
        } else {
            ivQuestion.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
            ivQuestion.setVisibility(View.VISIBLE);
        }

        correctAnswer = question.getAnswer();
        refreshAnswers();
        // The copy is shuffled so the order of answerPool stays as it is, and the first 24
        // distinct characters become the tiles.
        List<String> pool = new ArrayList<>(answerPool);
        Collections.shuffle(pool);
        for (String c : pool) {
            if (options.size() >= 24) {
                break;
            }
            if (!options.contains(c)) {
                options.add(c);
            }
        }
        refreshOptions();
    }

    @Override
    protected void checkAnswer() {
        String input = "";
        for (Button b : answers) {
            input = input + b.getText().toString();
        }
        if (!correctAnswer.equals(input)) {
            handler.sendEmptyMessage(10010);
            ToastUtil.showSystemShortToast(context, getString(R.string.title_answer_wrong));
            return;
        }
        handler.sendEmptyMessage(10003);
        // 本关最后一题：解锁下一关，附加过关奖励
        boolean isPassed = index >= data.size() - 1;
        rewardGold = isPassed ? 30 : 5;
        // Replaying an answered question saves nothing and adds no gold, so the dialog shows 0.
        if (isCurrentLevel) {
            if (isPassed) {
                // Passing stores the next level at sub-level 0, which moves the current level that
                // QuestionLevelActivity reads.
                saveUserLevel(level + 1, 0);
            } else {
                saveUserLevel(level, index + 1);
            }
            addGold(rewardGold, type.name().toLowerCase());
        }
        showResultView(data.get(index), isCurrentLevel ? rewardGold : 0, isPassed);
        refreshGold();
    }

    private void showResultView(Question question, int gold, boolean isPassed) {
        // The explanation is appended only when it is non-empty. After the last question the
        // dialog offers going back instead of next.
        String detail = question.getQuestion() + "\n答案：" + question.getAnswer();
        if (!StringUtil.isEmpty(question.getExplain())) {
            detail += "\n" + question.getExplain();
        }
        resultView.showDialogView(isPassed ? getString(R.string.title_level_passed) : getString(R.string.title_answer_correct), gold, detail, videoReady(),
                isPassed ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT, new ResultOnClickListener() {
                    @Override
                    public void click(int clickType) {
                        defaultResultClick(clickType);
                    }
                });
    }

    @Override
    protected int getAnswerGold() {
        return 30;
    }

    @Override
    protected int getSuggestGold() {
        return 10;
    }
}
