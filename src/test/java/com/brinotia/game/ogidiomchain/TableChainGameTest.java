/*
 * Plays the idiom chain crossword from level 1, opened through its level screen. Each test reads a
 * cell's correct character from its view tag and taps that character, or another one, in the pool
 * grid. The tests cover solving and syncing a level, taking a wrong character back out of its
 * cell, and the paid hint. The open helper sets the game, board and pool fields that the other
 * helpers read.
 */
package com.brinotia.game.ogidiomchain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.brinotia.game.common.data.IdiomInfoDAO;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.game.ogidiomchain.activity.TableChainGameActivity;
import com.brinotia.game.ogidiomchain.activity.TableChainLevelActivity;
import com.brinotia.game.ogidiomchain.view.ChainGameView;
import com.brinotia.game.ogidiomchain.view.ChainViewHelper;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;


import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TableChainGameTest {
    @Rule
    public TestServer server = new TestServer();

    private TableChainGameActivity game;
    private ChainGameView board;
    private GridView pool;

    /** Opens a level from the level screen as a player would. */
    private void open(int level) {
        Activity levels = Robolectric.buildActivity(TableChainLevelActivity.class).setup().get();
        LevelsViewPager pager = levels.findViewById(R.id.lvp_levels);
        GridView grid = pager.getChildAt(0).findViewById(R.id.wcgv_levels_grid);
        // Level n is item n - 1 on the first page, so this helper only reaches levels shown on
        // that page.
        grid.performItemClick(grid.getAdapter().getView(level - 1, null, grid), level - 1, level - 1);
        Intent intent = shadowOf(levels).getNextStartedActivity();
        game = Robolectric.buildActivity(TableChainGameActivity.class, intent).setup().get();
        // Runs pending main looper work so the board's cells exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        board = game.findViewById(R.id.chain_game_view);
        pool = game.findViewById(R.id.gv_chain_answer);
    }

    /** Taps the first character on offer with this text. */
    private void tapPool(String text) {
        for (int i = 0; i < pool.getAdapter().getCount(); i++) {
            ChainAnswer answer = (ChainAnswer) pool.getAdapter().getItem(i);
            // A used character stays in the adapter with isVisible false, so only visible entries
            // may be tapped.
            if (answer.isVisible && answer.text.equals(text)) {
                pool.performItemClick(pool.getAdapter().getView(i, null, pool), i, i);
                return;
            }
        }
        throw new AssertionError("no " + text + " on offer");
    }

    private String rightText(TextView cell) {
        // Each cell keeps its correct character as a view tag.
        return (String) cell.getTag(R.id.id_tag_righttext);
    }

    private int visibleAnswers() {
        int count = 0;
        for (int i = 0; i < pool.getAdapter().getCount(); i++) {
            count += ((ChainAnswer) pool.getAdapter().getItem(i)).isVisible ? 1 : 0;
        }
        return count;
    }

    @Test
    public void solvingALevelPassesItSavesAndSyncsTheNextAndListsTheIdioms() {
        open(1);
        // Level 1 offers four characters.
        assertEquals(4, pool.getAdapter().getCount());
        // Filling the selected cell moves the selection on, so tapping the right character for
        // each selected cell in turn solves the board.
        while (!board.checkIsAllRight()) {
            tapPool(rightText(board.getCurTextView()));
        }
        assertEquals(ChainViewHelper.State.RIGHT, board.itemViews[4][0].getTag(R.id.id_tag_state));
        // Passing the level happens after a delay, so 600 ms of looper time are run before the
        // results are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(2, (int) OgSharedFileUtil.getValue(game, "KEY_IDIOM_CHAIN_LEVEL", Integer.class, 1));
        // Local gold ends at 506. Both the level and the gold must then reach the server, so the
        // wait covers both.
        assertEquals(506, GameApplication.getInstance().getUser_2().getGold());
        JsonObject user = server.user();
        TestServer.await(() -> UserApi.levels(user).has("IDIOMCHAIN") && user.has("gold"));
        assertEquals(2, UserApi.levels(user).get("IDIOMCHAIN").getAsInt());
        assertEquals(506, user.get("gold").getAsInt());

        GridView idioms = game.findViewById(R.id.wcgv_idiom_list);
        // The result lists the level's two idioms; the first, 一心一意, must have a record in the
        // idiom data.
        assertEquals(2, idioms.getAdapter().getCount());
        idioms.performItemClick(idioms.getAdapter().getView(0, null, idioms), 0, 0);
        String name = shadowOf(game).getNextStartedActivity().getStringExtra("param_1");
        assertEquals("一心一意", name);
        assertNotNull(IdiomInfoDAO.getInstance().getIdiomInfoById(name));

        game.findViewById(R.id.btn_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Next loads level 2 into the same pool grid, which now offers six characters.
        assertEquals(6, pool.getAdapter().getCount());
    }

    @Test
    public void aWrongCharacterSolvesNothingAndTappingItsCellGivesItBack() {
        open(1);
        TextView cell = board.getCurTextView();
        // Uses "二" unless that is the right character, and then "一", so the character tapped is
        // always wrong.
        String wrong = rightText(cell).equals("二") ? "一" : "二";
        tapPool(wrong);
        assertEquals(wrong, cell.getText().toString());
        // The wrong character still fills the cell and leaves the pool: four visible entries drop
        // to three.
        assertEquals(3, visibleAnswers());
        assertFalse(board.checkIsAllRight());
        assertFalse(ChainViewHelper.State.RIGHT == cell.getTag(R.id.id_tag_state));

        TextView selected = board.getCurTextView();
        // Tapping a filled cell empties it, returns its character to the pool, and selects that
        // cell again. The cell that was selected before goes back to the input background.
        cell.performClick();
        assertEquals("", cell.getText().toString());
        assertEquals(4, visibleAnswers());
        assertEquals(cell, board.getCurTextView());
        assertEquals("the cell left looks like an input again", R.drawable.bg_chain_input,
                shadowOf(selected.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theHintFillsTheSelectedCellForTwentyGold() {
        open(1);
        TextView cell = board.getCurTextView();
        game.findViewById(R.id.btn_answer).performClick();
        // Confirms the paid hint in the base library's dialog.
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(rightText(cell), cell.getText().toString());
        // The hint costs 20, leaving 480, and moves the selection to another cell.
        assertEquals(480, GameApplication.getInstance().getUser_2().getGold());
        assertTrue(cell != board.getCurTextView());
    }
}
