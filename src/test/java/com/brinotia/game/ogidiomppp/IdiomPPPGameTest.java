package com.brinotia.game.ogidiomppp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.model.ChainAnswer;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.game.ogidiomppp.activity.IdiomPPPActivity;
import com.brinotia.game.ogidiomppp.activity.IdiomPPPLevelActivity;
import com.brinotia.game.ogidiomppp.view.IdiomPPPGameView;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper;
import com.brinotia.game.ogidiomppp.view.PPPViewHelper.State;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IdiomPPPGameTest {
    @Rule
    public TestServer server = new TestServer();

    private IdiomPPPActivity game;
    private IdiomPPPGameView board;

    /** Opens a level as a player does: the level screen, a tap on the level, the game it starts. */
    private void open(int level) {
        IdiomPPPLevelActivity levels = Robolectric.buildActivity(IdiomPPPLevelActivity.class).setup().get();
        idle();
        LevelsViewPager pager = levels.findViewById(R.id.lvp_levels);
        GridView grid = pager.getChildAt(0).findViewById(R.id.wcgv_levels_grid);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(level - 1, null, grid), level - 1, level - 1);
        Intent intent = shadowOf(levels).getNextStartedActivity();
        assertEquals(level, intent.getIntExtra("param_1", 0));
        game = Robolectric.buildActivity(IdiomPPPActivity.class, intent).setup().get();
        board = game.findViewById(R.id.ppp_game_view);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the first free pool character of the text. */
    private void place(String text) {
        GridView pool = board.findViewById(R.id.gv_answer_view);
        for (ChainAnswer answer : board.getAnswerList()) {
            if (answer.isVisible && answer.text.equals(text)) {
                pool.performItemClick(pool.getAdapter().getView(answer.position, null, pool), answer.position, answer.position);
                return;
            }
        }
        throw new AssertionError("no free " + text);
    }

    private String wanted() {
        return PPPViewHelper.getItemTag(board.getCurTextView()).getWordItem().text;
    }

    private void playToTheEnd() {
        while (!board.checkIsAllRight()) {
            place(wanted());
        }
        idle();
    }

    private static int gold() {
        return GameApplication.getInstance().getUser_2().getGold();
    }

    private static int savedLevel() {
        return OgSharedFileUtil.getValue(RuntimeEnvironment.getApplication(), "key_idiomppp_level", Integer.class, 0);
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private State state(int x, int y) {
        return PPPViewHelper.getItemTag(board.itemViews[x][y]).getState();
    }

    @Test
    public void playingALevelToTheEndPassesItAddsGoldOpensAndSyncsTheNextLevel() {
        open(1);
        assertEquals("第 1 关", text(R.id.tv_header_title));
        assertEquals(5, board.getAnswerList().size());
        playToTheEnd();

        assertEquals("恭喜通过第1关", text(R.id.tv_result_title));
        assertEquals("金币 +6", text(R.id.tv_result_award));
        assertEquals(506, gold());
        assertEquals(2, savedLevel());
        TestServer.await(() -> {
            JsonObject user = server.server.users.user("device-test");
            return user.has("gold") && user.get("gold").getAsInt() == 506 && UserApi.levels(user).has("IDIOMPPP");
        });
        assertEquals(2, UserApi.levels(server.server.users.user("device-test")).get("IDIOMPPP").getAsInt());
    }

    @Test
    public void aWrongCharacterLeavesTheIdiomOpenAndARunTurnsRightWhenAllItsCellsAre() {
        open(1);
        board.itemViews[1][2].performClick();
        place("旷");
        assertEquals("down the idiom", 1, board.curyPox);
        place("神");
        assertEquals("down to the bottom row", 0, board.curyPox);
        place("一");
        assertEquals(State.INPUT, state(1, 1));
        assertEquals(1, free("一"));

        board.itemViews[1][0].performClick();
        assertEquals("", board.itemViews[1][0].getText().toString());
        assertEquals("the wrong character is back in the pool", 2, free("一"));
        place("怡");
        assertEquals(State.RIGHT, state(1, 3));
        assertEquals(State.RIGHT, state(1, 0));
        assertEquals("the selection moves on to the open row", State.SELECT, state(0, 3));
        playToTheEnd();
        assertEquals(State.RIGHT, state(0, 3));
    }

    private int free(String text) {
        int n = 0;
        for (ChainAnswer answer : board.getAnswerList()) {
            if (answer.isVisible && answer.text.equals(text)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theHintPlacesTheRightCharacterForTwentyGoldAndTheAnswerNamesTheIdiomsForFifty() {
        open(1);
        game.showSuggest(null);
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals("一", board.itemViews[0][3].getText().toString());
        assertEquals(480, gold());

        game.showAnswer(null);
        ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("当前选中位置成语为：\n\n一心一意", ((TextView) tip.findViewById(com.brinotia.base.R.id.tv_aiword_dialog_content)).getText().toString());
        assertEquals(430, gold());
    }

    @Test
    public void theResultButtonsShareGoToTheNextLevelAndGoBack() {
        open(1);
        playToTheEnd();
        game.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(com.brinotia.base.R.id.iv_aiword_share).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        game.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals("第 2 关", text(R.id.tv_header_title));
        assertEquals(6, board.getSize());
        playToTheEnd();
        assertEquals("恭喜通过第2关", text(R.id.tv_result_title));
        assertEquals(3, savedLevel());
        game.findViewById(R.id.btn_back).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void afterTheLastLevelNextShowsTheAllClearedDialogAndAReplayEarnsNothing() {
        OgSharedFileUtil.saveValue(RuntimeEnvironment.getApplication(), "key_idiomppp_level", 3);
        open(3);
        playToTheEnd();
        assertEquals("恭喜通过第3关", text(R.id.tv_result_title));
        assertEquals(512, gold());
        game.findViewById(R.id.btn_next).performClick();
        idle();
        Dialog allCleared = ShadowDialog.getLatestDialog();
        assertEquals("全部通关", ((TextView) allCleared.findViewById(com.brinotia.base.R.id.tv_aiword_dialog_title)).getText().toString());
        allCleared.findViewById(com.brinotia.base.R.id.btn_aiword_dialog_ok).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(game).getNextStartedActivity().getAction());

        assertEquals("第 3 关", text(R.id.tv_header_title));
        playToTheEnd();
        assertEquals("恭喜通过第3关", text(R.id.tv_result_title));
        assertEquals(512, gold());
        assertEquals(4, savedLevel());
    }
}
