/*
 * Runs one 2048 level at a time on a Game2048 board: onCreate builds the 4×4 grid of TextViews
 * once, and startLevel swaps in a fresh Game2048 for the current level without rebuilding any
 * views. A swipe on the board becomes a direction for move, which applies it to the game, redraws
 * every cell from getTiles and then checks for a pass or a dead board. A pass stores progress and
 * gold only for the furthest level, and the one result dialog then goes back, advances or retries.
 */
package com.brinotia.game.og2048.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.AppUtils;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.GameBaseActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.ResultDialogView;
import com.brinotia.game.og2048.game.Game2048;

/**
 * 2048: swipe the board to move the tiles; making the level's target tile passes it, a board with
 * no move left fails it.
 */
public class Game2048Activity extends GameBaseActivity {
    /**
     * Tile colours by value: empty, 2, 4, 8, ... 2048 and above.
     */
    private static final int[] TILE_COLORS = {0xFFCDC1B4, 0xFFEEE4DA, 0xFFEDE0C8, 0xFFF2B179, 0xFFF59563, 0xFFF67C5F,
            0xFFF65E3B, 0xFFEDCF72, 0xFFEDCC61, 0xFFEDC850, 0xFFEDC53F, 0xFFEDC22E, 0xFF3C3A32};

    /**
     * Starts from the intent extra and is incremented in place when Next follows a pass.
     */
    private int level;
    Game2048 game;
    private final TextView[][] cells = new TextView[Game2048.SIZE][Game2048.SIZE];
    private int cellSize;
    private float downX, downY;
    private ResultDialogView resultView;

    @Override
    protected int getContentView() {
        return R.layout.activity_2048;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getIntent().getIntExtra("param_1", 1);
        resultView = new ResultDialogView(this);
        initBoard();
        startLevel();
    }

    private void initBoard() {
        // The cell side is a fifth of the screen width; a 1080 px screen gives 216 px cells and a
        // 13 px margin (216 / 16, rounded down).
        cellSize = AppUtils.getScreenWidth(this) / 5;
        int margin = cellSize / 16;
        LinearLayout board = findViewById(R.id.ll_2048_board);
        board.setPadding(margin, margin, margin, margin);
        for (int r = 0; r < Game2048.SIZE; r++) {
            LinearLayout row = new LinearLayout(this);
            for (int c = 0; c < Game2048.SIZE; c++) {
                TextView tv = new TextView(this);
                tv.setGravity(Gravity.CENTER);
                tv.getPaint().setFakeBoldText(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cellSize, cellSize);
                params.setMargins(margin, margin, margin, margin);
                row.addView(tv, params);
                cells[r][c] = tv;
            }
            board.addView(row);
        }
        board.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // A swipe shorter than a third of a cell on both axes is ignored, and the larger
                // axis wins: with 216 px cells, dx 120 and dy -80 clears the 72 px threshold and
                // moves right.
                if (Math.max(Math.abs(dx), Math.abs(dy)) > cellSize / 3) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        move(dx > 0 ? Game2048.RIGHT : Game2048.LEFT);
                    } else {
                        move(dy > 0 ? Game2048.DOWN : Game2048.UP);
                    }
                }
            }
            // Consuming ACTION_DOWN is what lets this listener receive the later ACTION_UP.
            return true;
        });
    }

    private void startLevel() {
        game = new Game2048();
        setHeaderText("第 " + level + " 关");
        ((TextView) findViewById(R.id.tv_2048_target)).setText("目标：" + Game2048.target(level));
        refreshBoard();
    }

    private void refreshBoard() {
        int[][] tiles = game.getTiles();
        for (int r = 0; r < Game2048.SIZE; r++) {
            for (int c = 0; c < Game2048.SIZE; c++) {
                int value = tiles[r][c];
                // The colour index is the tile's power of two: 64 has six trailing zeros and takes
                // entry 6, while 8192 (thirteen) is capped at the last entry, 12.
                int index = value == 0 ? 0 : Math.min(Integer.numberOfTrailingZeros(value), TILE_COLORS.length - 1);
                TextView tv = cells[r][c];
                tv.setText(value == 0 ? "" : String.valueOf(value));
                tv.setBackgroundColor(TILE_COLORS[index]);
                tv.setTextColor(value <= 4 ? 0xFF776E65 : Color.WHITE);
                // Four-digit tiles get a quarter of the cell side as text size instead of two
                // fifths, e.g. 54 px instead of 86 px on 216 px cells.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, value >= 1000 ? cellSize / 4 : cellSize * 2 / 5);
            }
        }
    }

    private void move(int direction) {
        // Swipes are ignored while the result dialog is up, and a move that changed nothing
        // returns before any message or redraw.
        if (resultView.isShowing() || !game.move(direction)) {
            return;
        }
        handler.sendEmptyMessage(10004);
        refreshBoard();
        // The target is checked before canMove, so a move that both reaches the target and fills
        // the board counts as a pass.
        if (game.maxTile() >= Game2048.target(level)) {
            passLevel();
        } else if (!game.canMove()) {
            handler.sendEmptyMessage(10010);
            showResult(false, "挑战失败", "没有可以移动的方块了，再试一次吧");
        }
    }

    private void passLevel() {
        handler.sendEmptyMessage(10003);
        // Gold and progress only for the furthest level; a replayed one earns nothing.
        int currentLevel = OgSharedFileUtil.getValue(getApplicationContext(), "key_level_2048", Integer.class, 1);
        // Reset on every pass so a replayed level shows, and hands to the video, zero gold instead
        // of an earlier level's reward.
        rewardGold = 0;
        // Example: with 3 stored, passing level 3 stores 4, adds 10 gold and syncs 4 as both
        // values; passing level 2 afterwards changes nothing.
        if (level >= currentLevel) {
            OgSharedFileUtil.saveValue(getApplicationContext(), "key_level_2048", level + 1);
            rewardGold = 10;
            addGold(rewardGold, "2048");
            syncGameData(Constant.GameType.GAME2048.name(), level + 1, level + 1);
        }
        showResult(true, getString(R.string.title_level_passed), "你合成了 " + Game2048.target(level));
    }

    /**
     * Next goes on to the next level after a pass and plays the level again after a fail.
     */
    private void showResult(boolean passed, String title, String content) {
        // Passing level MAX_LEVEL makes the dialog's next action BACK instead of NEXT; the video
        // option appears only after a pass.
        boolean last = passed && level >= Game2048LevelActivity.MAX_LEVEL;
        resultView.showDialogView(title, passed ? rewardGold : 0, content, passed && videoReady(),
                last ? ResultOnClickListener.NextType.BACK : ResultOnClickListener.NextType.NEXT, type -> {
                    if (type == 0) {
                        resultView.dismiss();
                        goBack();
                    } else if (type == 1) {
                        resultView.dismiss();
                        if (passed) {
                            // Only a pass advances the level; after a fail the same level starts
                            // again on a new board.
                            level++;
                        }
                        startLevel();
                    } else if (type == 2) {
                        videoManager.show(rewardGold);
                    }
                });
        resultView.setBtnCancel(ResultOnClickListener.NextType.BACK);
    }
}
