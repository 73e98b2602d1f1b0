/*
 * Robolectric tests of the online question game against the stub server. `start` stores the id of
 * the last answered question, then opens the activity. The activity fetches the following
 * questions into its private `games` list, which `buffer` reads by reflection. The tests cover a
 * right answer's reward, saved keys and server sync, and the buffer refilling after a question is
 * used. They also cover a wrong choice, the paid hint, running out of questions and a stopped
 * server.
 */
package com.brinotia.game.online;

import static com.brinotia.game.common.activity.QuizPlay.pressTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.online.activity.OnlineGuessGameActivity;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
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
public class OnlineGuessGameActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private Activity start(int lastAnsweredId) {
        // The stored id is the last question answered, so `start(1)` shows question 2.
        OgSharedFileUtil.saveValue(RuntimeEnvironment.getApplication(), "key_online_level", lastAnsweredId);
        return Robolectric.buildActivity(OnlineGuessGameActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int saved(String key) {
        // Returns -1 when the key was never saved, so an absent score can be asserted.
        return OgSharedFileUtil.getValue(RuntimeEnvironment.getApplication(), key, Integer.class, -1);
    }

    private JsonObject user() {
        return server.server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> buffer(Activity activity) throws Exception {
        // `games` is private, so reflection is the only way to read it.
        Field games = OnlineGuessGameActivity.class.getDeclaredField("games");
        games.setAccessible(true);
        return (List<Object>) games.get(activity);
    }

    @Test
    public void aRightAnswerIsPaidSavedAndSyncedAndTheBufferRefillsWhenLow() throws Exception {
        Activity activity = start(1);
        TestServer.await(() -> text(activity, R.id.tv_question_id).equals("第 2 题"));
        assertEquals("字谜：一口咬掉牛尾巴（打一字）", text(activity, R.id.tv_question));
        // The first fetch fills the buffer with 10 questions.
        assertEquals(10, buffer(activity).size());

        pressTile(activity, "告");
        assertEquals("回答正确", text(activity, R.id.tv_result_title));
        assertEquals("金币 +4", text(activity, R.id.tv_result_award));
        // The saved level becomes the id of the question just answered, and the score counts one
        // right answer.
        assertEquals(2, saved("key_online_level"));
        assertEquals(1, saved("key_online_score"));
        TestServer.await(() -> UserApi.levels(user()).has("ONLINE") && user().has("gold"));
        assertEquals(2, UserApi.levels(user()).get("ONLINE").getAsInt());
        // The server gold is 500 plus the reward of 4.
        assertEquals(504, user().get("gold").getAsInt());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("第 3 题", text(activity, R.id.tv_question_id));
        // Moving to the next question lets the activity fetch more, bringing the buffer to 13; a
        // reflection failure just counts as not yet.
        TestServer.await(() -> {
            try {
                return buffer(activity).size() == 13;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void aWrongChoiceIsSavedWithNoGoldAndTheHintShowsTheAnswerForTenGold() {
        Activity activity = start(3);
        TestServer.await(() -> text(activity, R.id.tv_question_id).equals("第 4 题"));

        // The hint first asks for confirmation; only after OK are 10 gold taken, leaving 490.
        activity.findViewById(R.id.btn_suggest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_aiword_dialog_ok).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("正确答案为：C", ((TextView) tip.findViewById(R.id.tv_aiword_dialog_content)).getText().toString());
        assertEquals(490, GameApplication.getInstance().getUser_2().getGold());
        tip.dismiss();

        activity.findViewById(R.id.btn_selection_a).performClick();
        assertEquals("回答错误", text(activity, R.id.tv_result_title));
        assertEquals("金币 +0", text(activity, R.id.tv_result_award));
        assertEquals(4, saved("key_online_level"));
        // A wrong answer saves the level but never writes the score key, so it reads the -1
        // default.
        assertEquals(-1, saved("key_online_score"));
        TestServer.await(() -> UserApi.levels(user()).has("ONLINE"));
        assertEquals(4, UserApi.levels(user()).get("ONLINE").getAsInt());
        assertEquals(490, GameApplication.getInstance().getUser_2().getGold());
    }

    @Test
    public void noQuestionsLeftSaysSoAndClosesAndAServerFailureIsToasted() {
        // Starting after question 15 leaves the server with nothing newer, so the activity shows
        // the notice dialog.
        Activity done = start(15);
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) tip.findViewById(R.id.tv_aiword_dialog_content)).getText().toString().startsWith("暂时没有更新题目"));
        tip.findViewById(R.id.btn_aiword_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.isFinishing());

        // With the server stopped, the fetch fails, a toast appears and no question id is shown.
        server.server.stop();
        Activity failed = start(1);
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", text(failed, R.id.tv_question_id));
    }
}
