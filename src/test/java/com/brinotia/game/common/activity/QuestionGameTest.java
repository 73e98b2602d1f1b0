/*
 * Checks riddle progress on the question screen. After three answers and a reopen, the current
 * level resumes at question four, and the server later records 3 for the game. Once the saved
 * level is raised to 2, reopening level 1 counts as replaying a passed level: it starts at
 * question one, pays nothing, and leaves the saved level and sub-level as they were. It uses
 * QuestionGamesTest's helpers and a fresh stub server for each test.
 */
package com.brinotia.game.common.activity;

import static com.brinotia.game.common.activity.QuestionGamesTest.download;
import static com.brinotia.game.common.activity.QuestionGamesTest.enter;
import static com.brinotia.game.common.activity.QuestionGamesTest.gold;
import static com.brinotia.game.common.activity.QuestionGamesTest.openLevel;
import static com.brinotia.game.common.activity.QuestionGamesTest.saved;
import static com.brinotia.game.common.activity.QuestionGamesTest.served;
import static com.brinotia.game.common.activity.QuestionGamesTest.text;
import static org.junit.Assert.assertEquals;

import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogriddle.activity.IdiomRiddleLevelActivity;
import com.brinotia.stubserver.UserApi;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionGameTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * A riddle: three questions answered, the screen closed and the level reopened goes
     * on at the fourth; a passed level replays from its first question and pays nothing.
     */
    @Test
    public void resumesAtTheSavedQuestionOnlyOnTheCurrentLevel() throws Exception {
        Constant.GameType type = Constant.GameType.RIDDLE;
        // The prefix of the riddle's saved values, read as key_riddle_level and
        // key_riddle_sub_level.
        String key = "key_riddle";
        download(type);
        QuestionLevelActivity levels = Robolectric.buildActivity(IdiomRiddleLevelActivity.class).setup().get();
        // Rows are in question order, so rows.get(3) is the fourth question.
        List<String[]> rows = served(type, 1);
        QuestionGameActivity game = openLevel(levels, 1);
        for (int i = 0; i < 3; i++) {
            enter(game, rows.get(i)[1]);
            game.findViewById(R.id.btn_next).performClick();
        }
        // Leaves the game screen after the third answer, so the next open must restore the saved
        // position.
        game.findViewById(R.id.btn_header_back).performClick();

        game = openLevel(levels, 1);
        assertEquals("第1关  第4题", text(game, R.id.tv_header_title));
        assertEquals(rows.get(3)[0], text(game, R.id.tv_question));
        // Waits for the server's record of the riddle game to reach 3, the count of answered
        // questions.
        TestServer.await(() -> UserApi.levels(server.user()).get(type.name()).getAsInt() == 3);

        // Marking level 2 as current turns level 1 into a passed level.
        OgSharedFileUtil.saveValue(RuntimeEnvironment.getApplication(), key + "_level", 2);
        game = openLevel(levels, 1);
        assertEquals("第1关  第1题", text(game, R.id.tv_header_title));
        int gold = gold();
        enter(game, rows.get(0)[1]);
        // Replaying a passed level shows an award of zero, and the player's gold stays the same.
        assertEquals("金币 +0", text(game, R.id.tv_result_award));
        assertEquals(gold, gold());
        assertEquals(2, saved(key + "_level"));
        // The sub-level of 3 saved earlier is unchanged by the replay.
        assertEquals(3, saved(key + "_sub_level"));
    }
}
