/*
 * Plays the find-the-wrong-character idiom game, opened at level 1 the way the earn-gold screen
 * opens it. Characters are tapped into the answer slots. The tests check right answers with their
 * gold and the level pass, a wrong entry that is left for editing, the paid suggest, and sharing.
 */
package com.brinotia.game.ogerror;

import static com.brinotia.game.common.activity.QuizPlay.awaitSynced;
import static com.brinotia.game.common.activity.QuizPlay.dialogText;
import static com.brinotia.game.common.activity.QuizPlay.gold;
import static com.brinotia.game.common.activity.QuizPlay.pay;
import static com.brinotia.game.common.activity.QuizPlay.played;
import static com.brinotia.game.common.activity.QuizPlay.slots;
import static com.brinotia.game.common.activity.QuizPlay.tap;
import static com.brinotia.game.common.activity.QuizPlay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.brinotia.TestServer;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.game.R;
import com.brinotia.game.common.activity.QuizPlay;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogerror.activity.IdiomErrorGameActivity;
import com.brinotia.game.ogerror.db.OgErrorDB;
import com.brinotia.game.ogerror.model.IdiomError;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IdiomErrorGameTest {
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /** As the earn-gold screen opens it. */
    private IdiomErrorGameActivity start() {
        // param_1 carries the level to open.
        return QuizPlay.start(IdiomErrorGameActivity.class, new Intent().putExtra("param_1", 1));
    }

    @Test
    public void rightAnswersPayTenGoldAndTheLastPassesTheLevel() {
        List<IdiomError> level1 = OgErrorDB.findIdiomsByLevel(app, 1);
        // Level 1 holds ten questions; the loop below answers all of them.
        assertEquals(10, level1.size());
        IdiomErrorGameActivity game = start();
        for (int i = 0; i < 10; i++) {
            IdiomError question = level1.get(i);
            assertEquals(question.getQuestion(), text(game, R.id.tv_question));
            tap(game, question.getAnswer());
            // Questions 1 to 9 show "回答正确"; the tenth passes the level and shows "恭喜过关" instead.
            assertEquals(i < 9 ? "回答正确" : "恭喜过关", text(game, R.id.tv_result_title));
            assertEquals("金币 +10", text(game, R.id.tv_result_award));
            // Each right answer adds 10 to the starting 500, so after the tenth the gold is 600.
            assertEquals(500 + 10 * (i + 1), gold());
            awaitSynced(server.server, "IDIOMERROR", i + 1, gold());
            if (i < 9) {
                game.findViewById(R.id.btn_next).performClick();
            }
        }
        assertTrue(played(game, R.raw.answerright));
        String msg = text(game, R.id.tv_result_description);
        // The last result describes the idiom: the wrong and right forms, a line starting "翻译：",
        // and a final line starting "出处：".
        assertTrue(msg, msg.startsWith("朝三幕四——朝三暮四\n翻译：原指玩弄手法欺骗人") && msg.endsWith("\n出处：《庄子·齐物论》"));
        assertEquals(2, (int) OgSharedFileUtil.getValue(app, "key_idiom_error_level", Integer.class, 1));
        assertEquals(ResultOnClickListener.NextType.BACK.getResText(), text(game, R.id.btn_next));
        game.findViewById(R.id.btn_next).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongAnswerPaysNothingAndLeavesTheSlotsToEdit() {
        IdiomErrorGameActivity game = start();
        // The answer's characters in reverse order fill every slot without matching. The test
        // expects no result view, no gold, an unchanged sub level, and all four characters left in
        // the slots.
        tap(game, new StringBuilder(OgErrorDB.findIdiomsByLevel(app, 1).get(0).getAnswer()).reverse().toString());
        assertNull("no result", game.findViewById(R.id.tv_result_title));
        assertEquals(500, gold());
        assertEquals(0, (int) OgSharedFileUtil.getValue(app, "key_idiom_error_sub_level", Integer.class, 0));
        assertEquals(4, slots(game).length());
    }

    @Test
    public void thePaidSuggestMendsTheFirstWrongSlotForTwentyGold() {
        IdiomErrorGameActivity game = start();
        // One wrong character is in the first slot. The paid suggest replaces it with the right
        // one and costs 20, from 500 to 480.
        tap(game, "龙");
        pay(game, R.id.btn_suggest);
        assertEquals("画", slots(game));
        assertEquals(480, gold());
    }

    @Test
    public void shareOpensTheShareDialogWithTheGamesName() {
        IdiomErrorGameActivity game = start();
        // Entering the right idiom shows a result, and the share button is read from that result.
        tap(game, "画龙点睛");
        game.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals(game.getString(R.string.app_name) + "—成语找错字", dialogText(R.id.tv_aiword_share));
    }
}
