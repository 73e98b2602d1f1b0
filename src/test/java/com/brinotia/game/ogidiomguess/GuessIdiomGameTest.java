/*
 * Robolectric tests play the picture idiom quiz from its level screen and check the result texts,
 * gold, saved level, server sync, paid hints and result buttons. The QuizPlay helpers do the view
 * work: open goes through the level screen and returns the game activity it starts, while tap,
 * pay, slots and text enter or read answers. resume writes the saved level and sub-level to shared
 * preferences before opening, so a test can start at any question. Gold starts at 500, as the
 * wrong-answer test shows.
 */
package com.brinotia.game.ogidiomguess;

import static com.brinotia.game.common.activity.QuizPlay.awaitSynced;
import static com.brinotia.game.common.activity.QuizPlay.gold;
import static com.brinotia.game.common.activity.QuizPlay.open;
import static com.brinotia.game.common.activity.QuizPlay.pay;
import static com.brinotia.game.common.activity.QuizPlay.slots;
import static com.brinotia.game.common.activity.QuizPlay.tap;
import static com.brinotia.game.common.activity.QuizPlay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.brinotia.TestServer;
import com.brinotia.base.ad.AdConfig;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.game.R;
import com.brinotia.game.common.data.IdiomInfoDAO;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogidiomguess.activity.GuessIdiomActivity;
import com.brinotia.game.ogidiomguess.activity.GuessIdiomLevelActivity;
import com.brinotia.game.ogidiomguess.data.GuessDAO;
import com.brinotia.game.ogidiomguess.model.GuessBean;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GuessIdiomGameTest {
    /**
     * JUnit applies this rule around each test; its server.server is what awaitSynced polls for
     * the synced level and gold.
     */
    @Rule
    public TestServer server = new TestServer();
    /**
     * Application context used to seed and read the game's shared-preference keys.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * sub is a zero-based question index within the level: resume(1, 8) opens the ninth question,
     * which is item 8 of getGuessByLevel(1).
     */
    private GuessIdiomActivity resume(int level, int sub) {
        // Both keys must be written before open, because the game activity is created inside open
        // and picks its question at that point.
        OgSharedFileUtil.saveValue(app, "KEY_IDIOM_GUESS_LEVEL", level);
        OgSharedFileUtil.saveValue(app, "KEY_IDIOM_GUESSSUB_LEVEL", sub);
        return open(GuessIdiomLevelActivity.class, level, GuessIdiomActivity.class);
    }

    @Test
    public void rightAnswersPayGoldAndTheLastPassesTheLevelWithABonus() {
        // The DAO list is in question order, so item i is the right answer to question i + 1.
        List<GuessBean> level1 = GuessDAO.getInstance().getGuessByLevel(1);
        GuessIdiomActivity game = open(GuessIdiomLevelActivity.class, 1, GuessIdiomActivity.class);
        // Level 1 shows its picture as soon as the activity opens, with no wait; level 3 in the
        // next test has to wait for its picture.
        assertNotNull("the picture from assets", ((ImageView) game.findViewById(R.id.iv_question)).getDrawable());
        for (int i = 0; i < 10; i++) {
            // The header counts questions from 1, so the first loop pass expects "1 / 10" and the
            // last "10 / 10".
            assertEquals((i + 1) + " / 10", text(game, R.id.tv_header_title));
            tap(game, level1.get(i).getAnswer1());
            // The first nine right answers show the per-question title; the tenth finishes the
            // level and shows the pass title instead.
            assertEquals(i < 9 ? "回答正确" : "恭喜过关", text(game, R.id.tv_result_title));
            assertEquals(i < 9 ? "金币 +6" : "金币 +60", text(game, R.id.tv_result_award));
            // Waits after each answer until the server records i + 1 for this game together with
            // the local gold, so sync is checked at every step.
            awaitSynced(server.server, "IDIOMGUESS", i + 1, gold());
            // After the tenth answer btn_next becomes a back button, so next is only pressed for
            // the first nine.
            if (i < 9) {
                game.findViewById(R.id.btn_next).performClick();
            }
        }
        // Nine answers at 6 gold plus the 60 bonus: 500 + 54 + 60 = 614.
        assertEquals(500 + 9 * 6 + 60, gold());
        // The saved level moves from 1 to 2 once the tenth question is answered; 1 is the default
        // if the key is missing.
        assertEquals(2, (int) OgSharedFileUtil.getValue(app, "KEY_IDIOM_GUESS_LEVEL", Integer.class, 1));
        assertEquals(ResultOnClickListener.NextType.BACK.getResText(), text(game, R.id.btn_next));
        game.findViewById(R.id.btn_next).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void laterLevelsLoadTheirPictureFromTheServer() {
        GuessIdiomActivity game = resume(3, 0);
        ImageView picture = game.findViewById(R.id.iv_question);
        // Polls because the picture arrives later from the test server, not while the activity is
        // created.
        TestServer.await(() -> picture.getDrawable() != null);
    }

    @Test
    public void eitherFormOfTheIdiomIsAccepted() {
        GuessIdiomActivity game = resume(1, 8);
        ViewGroup row = game.findViewById(R.id.ll_options1);
        // Layout check: the eighth tile of the first option row must end inside the row's width.
        assertTrue("the eighth column fits in its row", row.getChildAt(7).getRight() <= row.getWidth());
        View lastTile = ((ViewGroup) game.findViewById(R.id.ll_options3)).getChildAt(7);
        int[] at = new int[2];
        lastTile.getLocationInWindow(at);
        // The bottom of the last tile in the third row is compared with the decor view height, so
        // the whole option grid is on screen.
        assertTrue("the third row ends on the screen", at[1] + lastTile.getHeight() <= game.getWindow().getDecorView().getHeight());
        assertEquals("鸟语花香", GuessDAO.getInstance().getGuessByLevel(1).get(8).getAnswer1());
        // The stored answer is 鸟语花香, yet entering the two halves swapped still counts as right.
        tap(game, "花香鸟语");
        assertEquals("回答正确", text(game, R.id.tv_result_title));
    }

    @Test
    public void aWrongAnswerPaysNothingAndAClearedSlotGivesItsTileBack() {
        GuessIdiomActivity game = open(GuessIdiomLevelActivity.class, 1, GuessIdiomActivity.class);
        // These are the first question's four characters in a wrong order; no result view exists
        // and no gold is paid.
        tap(game, "足添蛇画");
        assertNull("no result", game.findViewById(R.id.tv_result_title));
        assertEquals(500, gold());
        Button slot = (Button) ((ViewGroup) game.findViewById(R.id.ll_answer)).getChildAt(0);
        // Clicking a filled slot empties it and returns its tile, leaving "添蛇画" in the other
        // slots.
        slot.performClick();
        assertEquals("添蛇画", slots(game));
        // The freed tile fills the emptied first slot, not the end, so the original order returns.
        tap(game, "足");
        assertEquals("足添蛇画", slots(game));
    }

    @Test
    public void thePaidSuggestPutsOneCharacterAndThePaidAnswerTheRest() {
        GuessIdiomActivity game = open(GuessIdiomLevelActivity.class, 1, GuessIdiomActivity.class);
        // The suggest costs 30 (500 to 470) and places the answer's first character.
        pay(game, R.id.btn_suggest);
        assertEquals("画", slots(game));
        assertEquals(470, gold());
        // The paid answer costs 100 and then pays the usual 6 for a right answer: 470 − 100 + 6 =
        // 376.
        pay(game, R.id.btn_answer);
        assertEquals("回答正确", text(game, R.id.tv_result_title));
        assertEquals(470 - 100 + 6, gold());
    }

    @Test
    public void withVideoOffersOffAReadyVideoLeavesThePaidAnswer() {
        // AdConfig.showAd is static state shared by every test in the run, so the finally block
        // resets it to 0 even if the check fails.
        AdConfig.showAd = -1;
        try {
            GuessIdiomActivity game = open(GuessIdiomLevelActivity.class, 1, GuessIdiomActivity.class);
            assertEquals(View.VISIBLE, game.findViewById(R.id.btn_answer).getVisibility());
        } finally {
            AdConfig.showAd = 0;
        }
    }

    @Test
    public void detailOpensTheIdiomInTheDictionaryAndShareSharesTheGame() {
        GuessIdiomActivity game = open(GuessIdiomLevelActivity.class, 1, GuessIdiomActivity.class);
        // The question is answered first so that the result buttons exist.
        tap(game, "画蛇添足");
        game.findViewById(R.id.btn_detail).performClick();
        // The detail button starts another module's activity by class name and passes the idiom as
        // param_1.
        Intent detail = shadowOf(game).getNextStartedActivity();
        assertEquals("com.brinotia.read.activity.ShowIdiomDetailActivity", detail.getComponent().getClassName());
        assertEquals("画蛇添足", detail.getStringExtra("param_1"));
        assertNotNull(IdiomInfoDAO.getInstance().getIdiomInfoById("画蛇添足"));

        game.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals("", slots(game));
    }
}
