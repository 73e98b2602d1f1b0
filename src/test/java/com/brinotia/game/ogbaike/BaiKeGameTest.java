/*
 * Plays the quiz game from its copied question database. It answers by the stored right option, or
 * the option after it for a wrong answer. It checks the result texts, gold, saved level and sub
 * level, the server sync, replay and resume rules, the paid answer, and sharing. Every test starts
 * from a fresh database copy, and the first level's questions are loaded once for the answer
 * helper.
 */
package com.brinotia.game.ogbaike;

import static com.brinotia.game.common.activity.QuizPlay.awaitSynced;
import static com.brinotia.game.common.activity.QuizPlay.dialogText;
import static com.brinotia.game.common.activity.QuizPlay.gold;
import static com.brinotia.game.common.activity.QuizPlay.open;
import static com.brinotia.game.common.activity.QuizPlay.pay;
import static com.brinotia.game.common.activity.QuizPlay.played;
import static com.brinotia.game.common.activity.QuizPlay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinotia.TestServer;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.util.BaseFileUtil;
import com.brinotia.game.R;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogbaike.activity.BaiKeGameActivity;
import com.brinotia.game.ogbaike.activity.GameBaikeLevelActivity;
import com.brinotia.game.ogbaike.db.OgBaiKeDB;
import com.brinotia.game.ogbaike.model.BaiKe;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaiKeGameTest {
    /**
     * The option buttons in order A to D. A question's right answer is 1 based, so index =
     * rightAnswer - 1.
     */
    private static final int[] OPTIONS = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private List<BaiKe> level1;

    @Before
    public void setUp() {
        // as LoadingActivity does at start
        BaseFileUtil.copyDbToDefaultPath(app, R.raw.baike, "baike.db3");
        // Loaded after the copy, so the helper can look up each question's right option.
        level1 = OgBaiKeDB.findBaiKeByLevel(app, 1);
    }

    /**
     * For a wrong answer the helper taps the next option, wrapping round: a right answer of 4
     * gives index 3, and the tap goes to index 0. The looper is run so the posted result view is
     * shown before anything is read.
     */
    private void answer(BaiKeGameActivity game, int question, boolean right) {
        int option = level1.get(question).getRightAnswer() - 1;
        game.findViewById(OPTIONS[right ? option : (option + 1) % 4]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMissingDatabaseIsNotLeftAsAnEmptyFile() {
        // Deleting the copy and then querying must return no questions. It must also leave no
        // empty file behind, or the database would look present at the next start.
        assertTrue(app.getDatabasePath("baike.db3").delete());
        assertTrue(OgBaiKeDB.findBaiKeByLevel(app, 1).isEmpty());
        assertFalse("the next start copies it again", BaseFileUtil.isDBEzisted(app, "baike.db3"));
    }

    @Test
    public void rightAnswersPayGoldAndTheLastPassesTheLevel() {
        // The bundled database holds three levels.
        assertEquals(3, OgBaiKeDB.findAllLevels(app));
        BaiKeGameActivity game = open(GameBaikeLevelActivity.class, 1, BaiKeGameActivity.class);
        for (int i = 0; i < 10; i++) {
            assertEquals(level1.get(i).getQuestion(), text(game, R.id.tv_question));
            answer(game, i, true);
            assertEquals("回答正确", text(game, R.id.tv_result_title));
            assertEquals("金币 +4", text(game, R.id.tv_result_award));
            // Gold starts at 500 and each right answer adds 4, so after the third answer it is
            // 512.
            assertEquals(500 + 4 * (i + 1), gold());
            awaitSynced(server.server, "BAIKE", i + 1, gold());
            // The tenth answer ends the level and there is no next question to open.
            if (i < 9) {
                game.findViewById(R.id.btn_next).performClick();
            }
        }
        assertTrue(played(game, R.raw.answerright));
        // Passing level 1 saves level 2 and puts the question index back to 0.
        assertEquals(2, (int) OgSharedFileUtil.getValue(app, "key_baike_level", Integer.class, 1));
        assertEquals(0, (int) OgSharedFileUtil.getValue(app, "key_baike_sub_level", Integer.class, 0));
        assertEquals(ResultOnClickListener.NextType.BACK.getResText(), text(game, R.id.btn_next));
        game.findViewById(R.id.btn_next).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongAnswerPlaysTheWrongSoundPaysNothingAndMovesOn() {
        BaiKeGameActivity game = open(GameBaikeLevelActivity.class, 1, BaiKeGameActivity.class);
        answer(game, 0, false);
        assertTrue(played(game, R.raw.answerwrong));
        assertEquals("回答错误", text(game, R.id.tv_result_title));
        assertEquals("金币 +0", text(game, R.id.tv_result_award));
        assertEquals(500, gold());
        awaitSynced(server.server, "BAIKE", 1, -1);
        game.findViewById(R.id.btn_next).performClick();
        assertEquals(level1.get(1).getQuestion(), text(game, R.id.tv_question));
    }

    @Test
    public void theFurthestLevelResumesAtItsSavedQuestionAndAReplayPaysNothing() {
        // Saved progress is level 2 at index 9, the tenth question, so opening level 2 resumes
        // there.
        OgSharedFileUtil.saveValue(app, "key_baike_level", 2);
        OgSharedFileUtil.saveValue(app, "key_baike_sub_level", 9);
        BaiKeGameActivity last = open(GameBaikeLevelActivity.class, 2, BaiKeGameActivity.class);
        assertEquals(OgBaiKeDB.findBaiKeByLevel(app, 2).get(9).getQuestion(), text(last, R.id.tv_question));

        // A level below the saved one starts at its first question. It pays nothing for a right
        // answer and leaves the saved index at 9.
        BaiKeGameActivity replay = open(GameBaikeLevelActivity.class, 1, BaiKeGameActivity.class);
        assertEquals(level1.get(0).getQuestion(), text(replay, R.id.tv_question));
        answer(replay, 0, true);
        assertEquals("金币 +0", text(replay, R.id.tv_result_award));
        assertEquals(500, gold());
        assertEquals(9, (int) OgSharedFileUtil.getValue(app, "key_baike_sub_level", Integer.class, 0));
    }

    @Test
    public void thePaidAnswerShowsTheRightLetterForTwentyGold() {
        BaiKeGameActivity game = open(GameBaikeLevelActivity.class, 1, BaiKeGameActivity.class);
        // The paid answer costs 20, so gold goes from 500 to 480.
        pay(game, R.id.btn_answer);
        // Maps the 1 based right answer to a letter, for example 3 to "C".
        String letter = String.valueOf("ABCD".charAt(level1.get(0).getRightAnswer() - 1));
        assertEquals("正确答案为：\n" + letter, dialogText(R.id.tv_aiword_dialog_content));
        assertEquals(480, gold());
    }

    @Test
    public void shareOpensTheShareDialogWithTheGamesName() {
        BaiKeGameActivity game = open(GameBaikeLevelActivity.class, 1, BaiKeGameActivity.class);
        answer(game, 0, true);
        game.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // The share text is the app name followed by the game's title.
        assertEquals(game.getString(R.string.app_name) + "—答题王者", dialogText(R.id.tv_aiword_share));
    }
}
