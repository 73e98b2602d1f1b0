/*
 * Robolectric tests of the poetry quiz (SHICI) against the stub server. `setUp` downloads the
 * game's data and loads the level-1 questions from `OgShiCiDB` into `level1`. The tests depend on
 * that list, because `answer` reads each question's right option from it. Each test opens level 1
 * through `QuizPlay.open` and drives the screen by clicking views. It then checks gold, the synced
 * level, the saved level key, the paid hint and the share dialog.
 */
package com.brinotia.game.ogshici;

import static com.brinotia.game.common.activity.QuizPlay.awaitSynced;
import static com.brinotia.game.common.activity.QuizPlay.dialogText;
import static com.brinotia.game.common.activity.QuizPlay.gold;
import static com.brinotia.game.common.activity.QuizPlay.open;
import static com.brinotia.game.common.activity.QuizPlay.pay;
import static com.brinotia.game.common.activity.QuizPlay.played;
import static com.brinotia.game.common.activity.QuizPlay.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brinotia.AdSDK;
import com.brinotia.TestServer;
import com.brinotia.base.api.DataInterface;
import com.brinotia.base.component.ShareDialog;
import com.brinotia.base.interfaces.DownloadListener;
import com.brinotia.base.interfaces.ResultOnClickListener;
import com.brinotia.base.model.DataUrl;
import com.brinotia.game.R;
import com.brinotia.game.common.DataDownloader;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogshici.activity.GameShiCiLevelActivity;
import com.brinotia.game.ogshici.activity.ShiCiGameActivity;
import com.brinotia.game.ogshici.db.OgShiCiDB;
import com.brinotia.game.ogshici.model.ShiCi;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShiCiGameTest {
    /**
     * Indexed by the 1-based right answer minus one, so the order must match the on-screen options
     * A to D.
     */
    private static final int[] OPTIONS = {R.id.answer_1, R.id.answer_2, R.id.answer_3, R.id.answer_4};
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled in `setUp` before every test and read by `answer` and the assertions that compare
     * question text.
     */
    private List<ShiCi> level1;

    /** Downloads the game's data as the game list does before opening the level screen. */
    @Before
    public void setUp() throws Exception {
        // The common server is called synchronously through `execute`, so `url` is ready before
        // the download starts.
        DataUrl url = AdSDK.buildCommonServer().create(DataInterface.class)
                .getDataUrl(Constant.GameType.SHICI.getServerFile()).execute().body();
        // A one-element array lets the anonymous listener set a flag that the wait lambda below
        // can read.
        boolean[] done = {false};
        DataDownloader.start(app, url, Constant.GameType.SHICI, new DownloadListener<Constant.GameType>() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onComplete(Constant.GameType type) { done[0] = true; }
            public void onError(String msg) { }
        });
        // Only `onComplete` sets the flag, so an error or a download that never finishes never
        // satisfies this wait.
        TestServer.await(() -> done[0]);
        level1 = OgShiCiDB.findShiCiByLevel(app, 1);
    }

    private void answer(ShiCiGameActivity game, int question, boolean right) {
        // `getRightAnswer` is 1-based, so subtracting one turns it into an index into `OPTIONS`.
        int option = level1.get(question).getRightAnswer() - 1;
        // A wrong pick takes the next option cyclically; for example, right answer 4 gives index
        // 3, and (3 + 1) % 4 = 0 clicks answer_1.
        game.findViewById(OPTIONS[right ? option : (option + 1) % 4]).performClick();
        // Runs the work posted to the main looper, so the result views are updated before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightAnswersPayGoldAndTheLastPassesTheLevel() {
        assertEquals(3, OgShiCiDB.findAllLevels(app).size());
        ShiCiGameActivity game = open(GameShiCiLevelActivity.class, 1, ShiCiGameActivity.class);
        for (int i = 0; i < 10; i++) {
            assertEquals(level1.get(i).getQuestion(), text(game, R.id.tv_question));
            answer(game, i, true);
            assertEquals("回答正确", text(game, R.id.tv_result_title));
            // Gold starts at 500 and each right answer adds 4; after the third question (i = 2) it
            // is 500 + 4 * 3 = 512.
            assertEquals(500 + 4 * (i + 1), gold());
            // Waits until the server holds SHICI level i + 1 and the same gold as the local user.
            awaitSynced(server.server, "SHICI", i + 1, gold());
            // The tenth answer ends the level, so no next click is made and the button is checked
            // afterwards instead.
            if (i < 9) {
                game.findViewById(R.id.btn_next).performClick();
            }
        }
        assertTrue(text(game, R.id.tv_result_description).endsWith("\n【解释】望庐山瀑布[李白-唐]\n日照香炉生紫烟，遥看瀑布挂前川。飞流直下三千尺，疑是银河落九天。"));
        // Passing the last question moves the saved level from its default of 1 to 2.
        assertEquals(2, (int) OgSharedFileUtil.getValue(app, "key_shici_level", Integer.class, 1));
        assertEquals(ResultOnClickListener.NextType.BACK.getResText(), text(game, R.id.btn_next));
        game.findViewById(R.id.btn_next).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongAnswerPlaysTheWrongSoundAndPaysNothing() {
        ShiCiGameActivity game = open(GameShiCiLevelActivity.class, 1, ShiCiGameActivity.class);
        answer(game, 0, false);
        assertTrue(played(game, R.raw.answerwrong));
        assertEquals("回答错误", text(game, R.id.tv_result_title));
        assertEquals("金币 +0", text(game, R.id.tv_result_award));
        assertEquals(500, gold());
        awaitSynced(server.server, "SHICI", 1, -1);
    }

    @Test
    public void thePaidAnswerShowsTheRightLetterForTwentyGold() {
        ShiCiGameActivity game = open(GameShiCiLevelActivity.class, 1, ShiCiGameActivity.class);
        pay(game, R.id.btn_answer);
        // The 1-based right answer picks a letter from "ABCD"; for example, 3 gives 'C'.
        assertEquals("正确答案为：\n" + "ABCD".charAt(level1.get(0).getRightAnswer() - 1), dialogText(R.id.tv_aiword_dialog_content));
        // The hint costs 20 gold: 500 - 20 = 480.
        assertEquals(480, gold());
    }

    @Test
    public void shareOpensTheShareDialogWithTheGamesName() {
        ShiCiGameActivity game = open(GameShiCiLevelActivity.class, 1, ShiCiGameActivity.class);
        answer(game, 0, true);
        game.findViewById(R.id.btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        assertEquals(game.getString(R.string.app_name) + "—诗词大会", dialogText(R.id.tv_aiword_share));
    }
}
