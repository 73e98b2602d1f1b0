/*
 * Robolectric tests of the poem puzzle, where the characters of a poem are shuffled on a grid and
 * each pair of cells the player taps swaps places, with a step limit. open clicks a poem on the
 * level screen's first page, builds the game from the started intent, lets the looper settle and
 * then finds the board. unsolved lists NORMAL cells in row order, and swap taps two cells and
 * waits 600 ms for the swap animation. Each cell knows its right text, which drives the solving
 * loop and the pair of wrong swaps. Tests cover solving, running out of steps, the paid hint and
 * the free hint.
 */
package com.brinotia.game.ogpoemxxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.game.ogpoemxxx.activity.PoemxxxGameActivity;
import com.brinotia.game.ogpoemxxx.activity.PoemxxxMainLevelActivity;
import com.brinotia.game.ogpoemxxx.view.PoemXxxGameView;
import com.brinotia.game.ogpoemxxx.view.helper.XxxGameViewHelper;
import com.brinotia.game.ogpoemxxx.view.helper.XxxGameViewHelper.State;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PoemxxxGameTest {
    /**
     * JUnit applies this rule around each test; the solve test polls server.user() for the synced
     * level and gold.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Both fields are null until open runs, so every test calls open first.
     */
    private PoemxxxGameActivity game;
    private PoemXxxGameView board;

    /** Opens a poem from the level screen as a player would. */
    private void open(int level) {
        Activity levels = Robolectric.buildActivity(PoemxxxMainLevelActivity.class).setup().get();
        LevelsViewPager pager = levels.findViewById(R.id.lvp_levels);
        GridView grid = pager.getChildAt(0).findViewById(R.id.wcgv_levels_grid);
        grid.performItemClick(grid.getAdapter().getView(level - 1, null, grid), level - 1, level - 1);
        Intent intent = shadowOf(levels).getNextStartedActivity();
        game = Robolectric.buildActivity(PoemxxxGameActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The board is looked up only after the looper has idled.
        board = game.findViewById(R.id.poemxxx_game_view);
    }

    private List<TextView> unsolved() {
        List<TextView> cells = new ArrayList<>();
        for (TextView[] row : board.itemViews) {
            for (TextView cell : row) {
                if (XxxGameViewHelper.getTextState(cell) == State.NORMAL) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    private String text(TextView view) {
        return view.getText().toString();
    }

    /** Taps two cells and lets the swap animation end. */
    private void swap(TextView a, TextView b) {
        a.performClick();
        b.performClick();
        // 600 ms lets the swap animation end before cell states are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void solvingAPoemPassesItSavesAndSyncsTheNextPoem() {
        open(1);
        assertEquals("静夜思 · 李白", text(game.findViewById(R.id.tv_poemxxx_title)));
        // Poem 1 allows 16 steps.
        assertEquals(16, board.getTotalStep());
        // Each pass swaps the first unsolved cell with a cell holding its right text, so at least
        // one cell turns RIGHT per pass and the loop ends.
        while (!board.isAllRight()) {
            TextView a = unsolved().get(0);
            for (TextView b : unsolved()) {
                if (text(b).equals(XxxGameViewHelper.getRightText(a))) {
                    swap(a, b);
                    break;
                }
            }
            assertEquals(State.RIGHT, XxxGameViewHelper.getTextState(a));
        }
        assertTrue(board.getCurStep() <= board.getTotalStep());
        assertEquals("恭喜通过第1关", text(game.findViewById(R.id.tv_result_title)));

        // Big level stays 1 and small level moves to 2, the next poem in the same group.
        assertEquals(1, (int) OgSharedFileUtil.getValue(game, "key_poemxxx_biglevel", Integer.class, 0));
        assertEquals(2, (int) OgSharedFileUtil.getValue(game, "key_poemxxx_smalllevel", Integer.class, 0));
        // Solving pays 12: 500 + 12 = 512, the same value the server must show.
        assertEquals(512, GameApplication.getInstance().getUser_2().getGold());
        JsonObject user = server.user();
        TestServer.await(() -> UserApi.levels(user).has("POEMXXX") && user.has("gold"));
        assertEquals(2, UserApi.levels(user).get("POEMXXX").getAsInt());
        assertEquals(512, user.get("gold").getAsInt());

        // The next button loads the next poem in the same activity.
        game.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("春晓 · 孟浩然", text(game.findViewById(R.id.tv_poemxxx_title)));
    }

    @Test
    public void wrongSwapsCostStepsUntilThePoemFails() {
        open(1);
        TextView a = null, b = null;
        for (TextView x : unsolved()) {
            for (TextView y : unsolved()) {
                // The pair must be two cells where neither holds the other's right text, so
                // swapping them back and forth never solves either one; the last such pair found
                // is kept.
                if (x != y && !text(x).equals(XxxGameViewHelper.getRightText(y)) && !text(y).equals(XxxGameViewHelper.getRightText(x))) {
                    a = x;
                    b = y;
                }
            }
        }
        // Each wrong swap uses one step, from 1 to 16; after the 16th the out-of-steps dialog is
        // shown.
        for (int step = 1; step <= board.getTotalStep(); step++) {
            swap(a, b);
            assertEquals(step, board.getCurStep());
            assertEquals(State.NORMAL, XxxGameViewHelper.getTextState(a));
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.tv_aiword_dialog_content);
        assertEquals("步数已用完，诗句还没有复原", text(message));

        // Confirming the dialog restarts the poem with the step count back at 0 of 16.
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(0, board.getCurStep());
        assertEquals("步数 0/16", text(game.findViewById(R.id.tv_poemxxx_step)));
    }

    @Test
    public void theHintSwapsTheRightCharacterIntoTheSelectedCellForTwentyGold() {
        open(1);
        // With no cell selected the hint does nothing and charges nothing.
        game.findViewById(R.id.btn_answer).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals("a hint needs a selected cell", 500, GameApplication.getInstance().getUser_2().getGold());

        TextView cell = unsolved().get(0);
        // With a cell selected, the hint swaps its right character in for 20 gold (500 to 480) and
        // counts one step.
        cell.performClick();
        game.findViewById(R.id.btn_answer).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(State.RIGHT, XxxGameViewHelper.getTextState(cell));
        assertEquals(1, board.getCurStep());
        assertEquals(480, GameApplication.getInstance().getUser_2().getGold());
    }

    @Test
    public void aFreeHintAfterAVideoComesBackWithTheNextVideo() {
        open(1);
        TextView cell = unsolved().get(0);
        cell.performClick();
        // The free hint solves the selected cell at no gold cost and its button stays visible for
        // the next use.
        game.findViewById(R.id.btn_free).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(State.RIGHT, XxxGameViewHelper.getTextState(cell));
        assertEquals(500, GameApplication.getInstance().getUser_2().getGold());
        assertEquals(android.view.View.VISIBLE, game.findViewById(R.id.btn_free).getVisibility());
    }
}
