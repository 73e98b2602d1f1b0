/*
 * Robolectric tests play the idiom elimination board, where tapping an idiom's four characters in
 * order clears them, through pass, wrong order, repeat idioms, paid answer and the last level.
 * open scans the level pager for the page that holds the level and clicks it there, then builds
 * the game from the started intent and sets the shared game and board fields. select taps one free
 * cell per character using freeCell, and playToTheEnd selects each idiom in the board's own order.
 * idle runs two seconds of main-looper work so each removal can finish.
 */
package com.brinotia.game.ogidiomxxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.model.IdiomInfo;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.game.ogidiomxxx.activity.IdiomxxxGameActivity;
import com.brinotia.game.ogidiomxxx.activity.IdiomxxxLevelActivity;
import com.brinotia.game.ogidiomxxx.data.XxxInfoDAO;
import com.brinotia.game.ogidiomxxx.model.IdiomXxxLevel;
import com.brinotia.game.ogidiomxxx.view.XxlGameView;
import com.brinotia.game.ogidiomxxx.view.XxlGameViewHelper;
import com.brinotia.game.ogidiomxxx.view.XxlGameViewHelper.State;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdiomxxxGameTest {
    /**
     * JUnit applies this rule around each test; the pass test polls server.user() for the synced
     * gold and level.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * Both fields are null until open runs, so every test calls open first.
     */
    private IdiomxxxGameActivity game;
    private XxlGameView board;

    /** Opens a level as a player does: the level screen, a tap on the level, the game it starts. */
    private void open(int level) {
        IdiomxxxLevelActivity levels = Robolectric.buildActivity(IdiomxxxLevelActivity.class).setup().get();
        // Lets the pager fill its pages before they are searched.
        idle();
        LevelsViewPager pager = levels.findViewById(R.id.lvp_levels);
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = pager.getChildAt(i).findViewById(R.id.wcgv_levels_grid);
            // Each page holds 20 levels and its first item is that page's first level, e.g. level
            // 25 matches the page starting at (24 / 20) * 20 + 1 = 21, at position 24 % 20 = 4.
            if (grid.getAdapter().getItem(0).equals((level - 1) / 20 * 20 + 1)) {
                int at = (level - 1) % 20;
                grid.performItemClick(grid.getAdapter().getView(at, null, grid), at, at);
            }
        }
        Intent intent = shadowOf(levels).getNextStartedActivity();
        // The started intent must carry the requested level as param_1.
        assertEquals(level, intent.getIntExtra("param_1", 0));
        game = Robolectric.buildActivity(IdiomxxxGameActivity.class, intent).setup().get();
        board = game.findViewById(R.id.xxlgameview);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps, in order, a free cell for each character of the text. */
    private List<TextView> select(String text) {
        List<TextView> cells = new ArrayList<>();
        for (char c : text.toCharArray()) {
            TextView cell = freeCell(c, cells);
            cells.add(cell);
            cell.performClick();
        }
        return cells;
    }

    private TextView freeCell(char c, List<TextView> taken) {
        for (TextView[] row : board.itemViews) {
            for (TextView cell : row) {
                // The taken list stops a repeated character, as in 一心一意, from reusing a cell
                // already tapped for this idiom; cleared (RIGHT) and hidden cells are skipped too.
                if (cell.getText().toString().equals(String.valueOf(c)) && !taken.contains(cell)
                        && XxlGameViewHelper.getTextState(cell) != State.RIGHT && cell.getVisibility() == View.VISIBLE) {
                    return cell;
                }
            }
        }
        // Fails if the board has no usable cell for the character.
        throw new AssertionError("no free cell " + c);
    }

    private void playToTheEnd() {
        // Iterates over a copy because solving an idiom removes it from the board's list; in the
        // repeat test the list drops from two items to one.
        for (IdiomInfo idiom : new ArrayList<>(board.getIdioms())) {
            select(idiom.getIdiom());
            // Gives each removal time to finish before the next idiom's cells are looked up.
            idle();
        }
    }

    private static int gold() {
        return GameApplication.getInstance().getUser_2().getGold();
    }

    private static int savedLevel() {
        return OgSharedFileUtil.getValue(RuntimeEnvironment.getApplication(), "KEY_IDIOM_XXX_LD", Integer.class, 0);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void playingALevelToTheEndPassesItAddsGoldOpensAndSyncsTheNextLevel() {
        open(1);
        assertEquals("第 1 关", text(R.id.tv_header_title));
        // Level 1 starts with eight untouched cells, two four-character idioms.
        assertEquals(8, count(State.NORMAL));
        playToTheEnd();

        assertEquals("恭喜过关", text(R.id.tv_result_title));
        assertEquals("恭喜通过第1关", text(R.id.tv_result_description));
        assertEquals("金币 +6", text(R.id.tv_result_award));
        // A first pass pays 6 (500 to 506) and moves the saved level to 2.
        assertEquals(506, gold());
        assertEquals(2, savedLevel());
        // The board content is hidden once the result shows.
        assertEquals(View.GONE, game.findViewById(R.id.ll_game_content).getVisibility());
        // Waits until the server user has both the new gold and an IDIOMXXX level, then checks
        // that level is 2.
        TestServer.await(() -> {
            JsonObject user = server.user();
            return user.has("gold") && user.get("gold").getAsInt() == 506 && UserApi.levels(user).has("IDIOMXXX");
        });
        assertEquals(2, UserApi.levels(server.user()).get("IDIOMXXX").getAsInt());
    }

    private int count(State state) {
        int n = 0;
        for (TextView[] row : board.itemViews) {
            for (TextView cell : row) {
                if (XxlGameViewHelper.getTextState(cell) == state) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void aWrongSelectionIsRefusedAndTheRepeatListAcceptsAnotherOrderWithoutGold() {
        open(1);
        // Level 1 data is read from the DAO, including its repeat idioms, and handed to the board.
        IdiomXxxLevel level = XxxInfoDAO.getInstance().getIdiomByIndex(1);
        board.setData(level.getIdiomXxls(), level.getRepeatIdiomXxls());
        board.setData(level.getIdiomXxls(), level.getRepeatIdiomXxls());
        // These characters are not taken in an accepted order, so a toast is shown, every tapped
        // cell goes back to NORMAL and both idioms remain.
        List<TextView> wrong = select("紫万千红");
        assertEquals("答案错误，请按顺序选择成语 ", ShadowToast.getTextOfLatestToast());
        for (TextView cell : wrong) {
            assertEquals(State.NORMAL, XxlGameViewHelper.getTextState(cell));
        }
        assertEquals(2, board.getIdioms().size());

        // The repeat list accepts this other order: the cells turn RIGHT and only 鸟语花香 is left.
        List<TextView> repeat = select("千红万紫");
        assertEquals(State.RIGHT, XxlGameViewHelper.getTextState(repeat.get(0)));
        assertEquals("鸟语花香", board.getIdioms().get(0).getIdiom());
        idle();
        select("鸟语花香");
        idle();
        // A level solved through the repeat list pays 3 instead of 6: 500 + 3 = 503.
        assertEquals("金币 +3", text(R.id.tv_result_award));
        assertEquals(503, gold());
    }

    @Test
    public void thePaidAnswerMarksTheFirstIdiomsCellsForFiftyGold() {
        open(1);
        // The first confirm charges 50 (500 to 450) and updates the gold label; a second dialog
        // then asks the player to start the hint.
        game.findViewById(R.id.btn_answer).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        Dialog start = ShadowDialog.getLatestDialog();
        assertEquals("点击开始提示查看答案", ((TextView) start.findViewById(com.brinotia.base.R.id.tv_aiword_dialog_content)).getText().toString());
        assertEquals(450, gold());
        assertEquals("450", text(R.id.tv_gold));
        start.findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        idle();
        String shown = "";
        // The scan gathers the SHOWANSWER cells in row order, so the test checks each character is
        // present rather than their order.
        for (TextView[] row : board.itemViews) {
            for (TextView cell : row) {
                if (XxlGameViewHelper.getTextState(cell) == State.SHOWANSWER) {
                    shown += cell.getText();
                }
            }
        }
        assertEquals(4, shown.length());
        for (char c : board.getIdioms().get(0).getIdiom().toCharArray()) {
            assertTrue(shown.indexOf(c) >= 0);
        }

        // With 49 gold, one short of the 50 price, confirming only shows the not-enough-gold toast
        // and gold stays 49.
        GameApplication.getInstance().getUser_2().setGold(49);
        game.findViewById(R.id.btn_answer).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals("金币不足，请先积累金币~", ShadowToast.getTextOfLatestToast());
        assertEquals(49, gold());
    }

    @Test
    public void theResultButtonsShareGoToTheNextLevelAndGoBack() {
        open(1);
        playToTheEnd();
        game.findViewById(R.id.btn_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog text is checked only by its fixed opening.
        assertTrue(((TextView) share.findViewById(com.brinotia.base.R.id.tv_aiword_share)).getText().toString().startsWith("诶哟哟"));
        share.dismiss();

        game.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("第 2 关", text(R.id.tv_header_title));
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_game_content).getVisibility());
        // Level 2 loads in the same activity with three idioms, twelve untouched cells.
        assertEquals(3, board.getIdioms().size());
        assertEquals(12, count(State.NORMAL));

        playToTheEnd();
        assertEquals(3, savedLevel());
        game.findViewById(R.id.btn_back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void theLastLevelFillsTheBoardAndItsNextClosesTheGame() {
        // The saved level is set to 5 before the fifth level is opened.
        OgSharedFileUtil.saveValue(RuntimeEnvironment.getApplication(), "KEY_IDIOM_XXX_LD", 5);
        open(5);
        // The fifth level fills all 64 cells.
        assertEquals(64, count(State.NORMAL));
        playToTheEnd();
        assertEquals("恭喜通过第5关", text(R.id.tv_result_description));
        assertEquals(6, savedLevel());
        // Level 6 has no data, so next finishes the activity.
        game.findViewById(R.id.btn_next).performClick();
        assertTrue("a level without data closes the game", game.isFinishing());
    }
}
