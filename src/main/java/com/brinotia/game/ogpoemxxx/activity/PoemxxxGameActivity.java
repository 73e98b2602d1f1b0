/*
 * Runs one level of the poem swap puzzle. The level's poem is loaded by index from PoemXxxInfoDAO,
 * handed to PoemXxxGameView, and the step counter is shown. The view calls back after each swap
 * and when the poem is whole; using up the steps first opens a fail dialog that restarts the same
 * poem. A pass pays gold and moves the stored grade and level progress only when the played index
 * is at or past the stored one, then offers Next or Back.
 */
package com.brinotia.game.ogpoemxxx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinotia.base.component.AiwordDialog;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogView;
import com.brinotia.game.ogpoemxxx.db.PoemXxxInfoDAO;
import com.brinotia.game.ogpoemxxx.model.PoemXxx;
import com.brinotia.game.ogpoemxxx.view.PoemXxxGameView;

/**
 * 诗词消消乐：每次交换两个字，在限定步数内把打乱的诗句复原即过关。
 */
public class PoemxxxGameActivity extends GameBaseActivity {

    private int selectLevel;
    private PoemXxx poem;
    private PoemXxxInfoDAO poemDAO;

    private PoemXxxGameView poemView;
    private TextView tvStep;
    private ResultDialogView resultView;

    @Override
    protected int getContentView() {
        return R.layout.activity_poemxxx_game;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param_1 carries the chosen level index, defaulting to 1.
        selectLevel = getIntent().getIntExtra("param_1", 1);
        poemDAO = PoemXxxInfoDAO.getInstance(this);
        poemView = findViewById(R.id.poemxxx_game_view);
        tvStep = findViewById(R.id.tv_poemxxx_step);
        resultView = new ResultDialogView(this);
        poemView.setXxlGameListener(new PoemXxxGameView.XxlGameListener() {
            @Override
            public void onItemClick(View v, int rowPosition, int cloumPosition) {
            }

            @Override
            public void onAllRight() {
                showPassLevelDialog();
            }

            @Override
            public void onAnswerCheck(TextView textView1, TextView textView2) {
                refreshStep();
                // The isAllRight guard keeps a last swap that completes the poem from also opening
                // the fail dialog.
                if (poemView.getCurStep() >= poemView.getTotalStep() && !poemView.isAllRight()) {
                    showFailDialog();
                }
            }
        });
        updateGame();
    }

    private void updateGame() {
        poem = poemDAO.getPoemByIndex(selectLevel);
        // No poem for the index, e.g. one past the last, closes the screen instead of showing an
        // empty board.
        if (poem == null) {
            ToastUtil.showSystemLongToast(activity, "数据异常，请重试");
            finish();
            return;
        }
        setHeaderText("第 " + selectLevel + " 关");
        ((TextView) findViewById(R.id.tv_poemxxx_title)).setText(poem.getTitle() + " · " + poem.getAuthor());
        // Posted to the view's message queue so it runs after the current layout pass; refreshStep
        // follows setData so the counter shows the new poem's limits.
        poemView.post(() -> {
            poemView.setData(poem);
            refreshStep();
        });
    }

    private void refreshStep() {
        tvStep.setText("步数 " + poemView.getCurStep() + "/" + poemView.getTotalStep());
    }

    private void showPassLevelDialog() {
        // Stored progress is a grade and level pair, turned into the same index form as
        // selectLevel so the two can be compared.
        int userLevel = poemDAO.getPoemIndex(OgSharedFileUtil.getValue(this, "key_poemxxx_biglevel", Integer.class, 1),
                OgSharedFileUtil.getValue(this, "key_poemxxx_smalllevel", Integer.class, 1));
        int gold = 0;
        // 首次通过才奖励金币，并把进度移到下一首；服务器记下一首的 id
        if (selectLevel >= userLevel) {
            // Three gold per sentence, e.g. a four-sentence poem earns 12.
            gold = poem.getPoemSentences().size() * 3;
            PoemXxx next = poemDAO.getPoemByIndex(selectLevel + 1);
            OgSharedFileUtil.saveValue(this, "key_poemxxx_biglevel", next != null ? next.getGrade() : poem.getGrade());
            // At the last poem the level number goes one past it within the same grade, since
            // there is no next row to copy.
            OgSharedFileUtil.saveValue(this, "key_poemxxx_smalllevel", next != null ? next.getLevel() : poem.getLevel() + 1);
            int id = next != null ? next.getId() : poem.getId();
            syncGameData(Constant.GameType.POEMXXX.name(), id, id);
            addGold(gold, "poemxxx");
        }
        // Kept in rewardGold for the video button; a replayed level stores 0.
        rewardGold = gold;
        // Next is offered only below the last index; at the end the button becomes Back.
        final boolean hasNext = selectLevel < poemDAO.getPoemCount();
        resultView.showDialogView("恭喜通过第" + selectLevel + "关", gold, poem.getTitle() + " · " + poem.getAuthor(), videoReady(),
                hasNext ? ResultOnClickListener.NextType.NEXT : ResultOnClickListener.NextType.BACK, new ResultOnClickListener() {
                    @Override
                    public void click(int type) {
                        switch (type) {
                            case 0:
                                resultView.dismiss();
                                goBack();
                                break;
                            case 1:
                                resultView.dismiss();
                                // Next advances the index and reloads on this same screen.
                                selectLevel++;
                                updateGame();
                                break;
                            case 2:
                                videoManager.show(rewardGold);
                                break;
                            case 3:
                                new ShareDialog(activity, poemView).show();
                                break;
                        }
                    }
                });
    }

    private void showFailDialog() {
        AiwordDialog.showDialog(activity, "挑战失败", "步数已用完，诗句还没有复原", "重新开始", "返回", null, new AiwordDialog.DialogListener() {
            @Override
            public void submit() {
                // Restart feeds the same poem to the view again and refreshes the counter from the
                // view's step values.
                poemView.setData(poem);
                refreshStep();
            }

            @Override
            public void cancel() {
                goBack();
            }
        });
    }

    /** 提示：把选中格子的正确的字换过来 */
    @Override
    protected boolean showAnswer() {
        // A hint needs a selected cell; without one the player is told so and false is returned,
        // reporting that no hint was given.
        if (poemView.tvSelect1 == null) {
            ToastUtil.showSystemLongToast(activity, "请先选中要提示的字");
            return false;
        }
        poemView.showAnswer();
        return true;
    }

    @Override
    protected int getAnswerGold() {
        return 20;
    }
}
