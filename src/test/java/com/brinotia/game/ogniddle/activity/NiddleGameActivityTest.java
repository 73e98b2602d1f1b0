/*
 * Robolectric tests of the needle round game: the player taps the needle view to throw the round's
 * needles, and a needle thrown too soon after another fails the round. tap first runs the main
 * looper for the given milliseconds, so 400 ms between throws keeps needles apart and 50 ms makes
 * one meet the last. Passing round 1, which has five needles, pays 10 gold, syncs NIDDLE level 1
 * to the server and saves progress, so a new activity opens at round 2.
 */
package com.brinotia.game.ogniddle.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NiddleGameActivityTest {
    /**
     * JUnit applies this rule around each test; the pass test reads the user record from
     * server.server.users by device id.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * JUnit creates a new test instance for each test method, so every test gets its own freshly
     * set-up activity.
     */
    private final NiddleGameActivity activity = Robolectric.buildActivity(NiddleGameActivity.class).setup().get();

    /**
     * The wait comes before the click, so it sets the gap between this throw and the previous one.
     */
    private void tap(int waitMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMillis));
        activity.findViewById(R.id.nv_niddle).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void placingTheRoundsNeedlesPassesItAndTheNextRoundHasMore() {
        assertEquals(5, activity.game.getLeft());
        for (int i = 0; i < 5; i++) {
            tap(400);
        }
        assertEquals(activity.getString(R.string.title_level_passed), text(R.id.tv_result_title));
        // Passing round 1 pays 10: 500 + 10 = 510.
        assertEquals(510, GameApplication.getInstance().getUser_2().getGold());
        JsonObject user = server.server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
        TestServer.await(() -> UserApi.levels(user).has("NIDDLE"));
        assertEquals(1, UserApi.levels(user).get("NIDDLE").getAsInt());

        activity.findViewById(R.id.btn_next).performClick();
        assertEquals("第 2 关", text(R.id.tv_header_title));
        // Round 2 holds one more needle than round 1, six instead of five.
        assertEquals(6, activity.game.getLeft());
    }

    @Test
    public void aNewVisitStartsAtTheRoundReached() {
        for (int i = 0; i < 5; i++) {
            tap(400);
        }
        NiddleGameActivity again = Robolectric.buildActivity(NiddleGameActivity.class).setup().get();
        assertEquals("第 2 关", ((TextView) again.findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void aNeedleThatMeetsAnotherFailsTheRound() {
        tap(400);
        // A throw only 50 ms after the last one meets it, the round fails and no gold is paid.
        tap(50);
        assertEquals("挑战失败", text(R.id.tv_result_title));
        assertEquals(500, GameApplication.getInstance().getUser_2().getGold());
        // On the failure screen the share button is expected to finish the activity.
        activity.findViewById(R.id.btn_share).performClick();
        assertTrue("back leaves the game", activity.isFinishing());
    }
}
