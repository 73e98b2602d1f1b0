/*
 * Plays 2048 level 1 by setting tiles directly and sending a synthetic leftward swipe. One test
 * reaches the target tile and checks the saved level, the gold, the server's copy and the next
 * target. The other fills the board so no move is left and checks that the level restarts. Each
 * test opens the game with the intent the level screen builds.
 */
package com.brinotia.game.og2048.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.game.R;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.common.view.LevelsViewPager;
import com.brinotia.stubserver.UserApi;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Game2048ActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private Game2048Activity game;

    @Before
    public void openLevelOne() {
        Game2048LevelActivity levels = Robolectric.buildActivity(Game2048LevelActivity.class).setup().get();
        GridView page = ((LevelsViewPager) levels.findViewById(R.id.lvp_levels)).getChildAt(0).findViewById(R.id.wcgv_levels_grid);
        page.performItemClick(page.getAdapter().getView(0, null, page), 0, 0);
        Intent intent = shadowOf(levels).getNextStartedActivity();
        game = Robolectric.buildActivity(Game2048Activity.class, intent).setup().get();
    }

    /**
     * A down at x 600 and an up at x 100 on the same row, 100 ms apart, is a 500 pixel drag to the
     * left.
     */
    private void swipeLeft() {
        View board = game.findViewById(R.id.ll_2048_board);
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 600, 100, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void makingTheTargetTilePassesTheLevel() {
        assertEquals("目标：64", text(R.id.tv_2048_target));
        // Row 0 becomes 32, 32, so a left move merges them into 64, the level 1 target.
        game.game.getTiles()[0] = new int[]{32, 32, 0, 0};
        swipeLeft();
        assertEquals(game.getString(R.string.title_level_passed), text(R.id.tv_result_title));
        assertEquals(2, (int) OgSharedFileUtil.getValue(game, "key_level_2048", Integer.class, 1));
        // The level is passed, so the saved level becomes 2 and the local gold ends at 510.
        assertEquals(510, GameApplication.getInstance().getUser_2().getGold());
        JsonObject user = server.server.users.user(GameApplication.getInstance().getUser_2().getDeviceId());
        // The server copy is written later than the local save, so the test waits for the level to
        // appear there.
        TestServer.await(() -> UserApi.levels(user).has("GAME2048"));
        assertEquals(2, UserApi.levels(user).get("GAME2048").getAsInt());

        // Next opens level 2, whose target is 128.
        game.findViewById(R.id.btn_next).performClick();
        assertEquals("目标：128", text(R.id.tv_2048_target));
    }

    @Test
    public void aBoardWithNoMoveLeftFailsTheLevel() {
        // Only the bottom row can move left. After it slides, one cell is free, and the tile added
        // by the move fills it. The test expects no move to remain.
        int[][] tiles = game.game.getTiles();
        tiles[0] = new int[]{2, 4, 2, 4};
        tiles[1] = new int[]{4, 2, 4, 2};
        tiles[2] = new int[]{2, 4, 2, 8};
        tiles[3] = new int[]{0, 16, 32, 16};
        swipeLeft();
        assertEquals("挑战失败", text(R.id.tv_result_title));
        assertEquals(1, (int) OgSharedFileUtil.getValue(game, "key_level_2048", Integer.class, 1));

        // After a failure the next button restarts the same level. The result view is removed and
        // the header still says level 1.
        game.findViewById(R.id.btn_next).performClick();
        assertNull(game.findViewById(R.id.tv_result_title));
        assertEquals("the level starts again", "第 1 关", text(R.id.tv_header_title));
    }
}
