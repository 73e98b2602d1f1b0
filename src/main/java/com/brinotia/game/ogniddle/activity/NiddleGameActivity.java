package com.brinotia.game.ogniddle.activity;

import android.os.Bundle;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogView;
import com.brinotia.game.ogniddle.game.NiddleGame;
import com.brinotia.game.ogniddle.view.NiddleView;

/**
 * 见缝插针: each tap sends a needle into the turning disc; placing all the round's needles passes
 * it, and the next round has one more. A needle that meets another fails the round. A visit
 * starts at the round reached.
 */
public class NiddleGameActivity extends GameBaseActivity {
    private int round = 1;
    NiddleGame game;
    private NiddleView niddleView;
    private ResultDialogView resultView;

    @Override
    protected int getContentView() {
        return R.layout.activity_niddle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new ResultDialogView(this);
        niddleView = findViewById(R.id.nv_niddle);
        niddleView.setOnClickListener(v -> shoot());
        // Play starts at the furthest round reached, or round 1 on first play.
        round = OgSharedFileUtil.getValue(getApplicationContext(), "key_niddle_round", Integer.class, 1);
        startRound();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finished round is not restarted on resume, and the result dialog decides what comes
        // next.
        if (!game.isOver()) {
            niddleView.start(game);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the frame loop keeps the disc from turning while paused.
        niddleView.stop();
    }

    private void startRound() {
        game = new NiddleGame(round);
        setHeaderText("第 " + round + " 关");
        niddleView.start(game);
    }

    private void shoot() {
        // Taps after the round has ended are ignored until the dialog starts a new round.
        if (game.isOver()) {
            return;
        }
        boolean stuck = game.shoot();
        // While the round is still going, the tap only sends its message, and no dialog is shown.
        if (!game.isOver()) {
            handler.sendEmptyMessage(10004);
            return;
        }
        niddleView.stop();
        // stuck is true when the last needle hit nothing, so the round is passed.
        if (stuck) {
            handler.sendEmptyMessage(10003);
            // Gold and progress only for the furthest round; a replayed one earns nothing.
            int reached = OgSharedFileUtil.getValue(getApplicationContext(), "key_niddle_round", Integer.class, 1);
            // This is reset before the check so that a replay shows 0 gold in the dialog.
            rewardGold = 0;
            if (round >= reached) {
                // The next round is saved as the one reached.
                OgSharedFileUtil.saveValue(getApplicationContext(), "key_niddle_round", round + 1);
                rewardGold = 10;
                addGold(rewardGold, "niddle");
                syncGameData(Constant.GameType.NIDDLE.name(), round, round);
            }
            showResult(true, getString(R.string.title_level_passed), "第 " + round + " 关的针都插好了");
        } else {
            handler.sendEmptyMessage(10010);
            showResult(false, "挑战失败", "针碰到一起了，再试一次吧");
        }
    }

    /**
     * Next goes on to the next round after a pass and plays the round again after a fail.
     */
    private void showResult(boolean passed, String title, String content) {
        // The video reward is offered only after a pass.
        resultView.showDialogView(title, passed ? rewardGold : 0, content, passed && videoReady(),
                ResultOnClickListener.NextType.NEXT, type -> {
                    if (type == 0) {
                        resultView.dismiss();
                        goBack();
                    } else if (type == 1) {
                        resultView.dismiss();
                        if (passed) {
                            // The round advances only after a pass, and a fail replays the same
                            // round.
                            round++;
                        }
                        startRound();
                    } else if (type == 2) {
                        videoManager.show(rewardGold);
                    }
                });
        resultView.setBtnCancel(ResultOnClickListener.NextType.BACK);
    }
}
