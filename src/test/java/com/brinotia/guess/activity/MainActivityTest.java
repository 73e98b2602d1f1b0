/*
 * Robolectric tests of the main screen against the stub server. `setUp` builds a fresh
 * `MainActivity` before each test. `find` locates buttons by their visible text, and `dialogText`
 * and `clickDialogButton` work with the dialog on top. The tests check which screen each button
 * starts, and the download prompt for a game whose data is not installed. They also cover the
 * flying gold's video reward and its return after 60 seconds, and the first back press.
 */
package com.brinotia.guess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.base.config.BaseConstants;
import com.brinotia.game.common.activity.MakeMoneyActivity;
import com.brinotia.game.common.activity.RankActivity;
import com.brinotia.game.common.data.Constant;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogbaike.activity.GameBaikeLevelActivity;
import com.brinotia.game.og2048.activity.Game2048LevelActivity;
import com.brinotia.game.ogidiomchain.activity.TableChainLevelActivity;
import com.brinotia.game.ogidiomguess.activity.GuessIdiomLevelActivity;
import com.brinotia.game.ogidiomppp.activity.IdiomPPPLevelActivity;
import com.brinotia.game.ogidiomxxx.activity.IdiomxxxLevelActivity;
import com.brinotia.game.ogriddle.activity.IdiomRiddleLevelActivity;
import com.brinotia.game.ogsudoku.gui.SudokuListActivity;
import com.brinotia.guess.R;
import com.brinotia.guess.activity.admin.PersonalActivity;
import com.brinotia.guess.activity.admin.SettingActivity;
import com.brinotia.guess.config.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TestServer server = new TestServer();

    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Button button(String text) {
        // Searches the whole window, so buttons in any nested layout are found.
        return find(main.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order: it returns the first match found and null when no button
     * has that text.
     */
    static Button find(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the dialog on top, if it is a shown AiwordDialog. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed dialog, or one without the content view, yields an empty string.
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_aiword_dialog_content);
        return content == null ? "" : content.getText().toString();
    }

    static void clickDialogButton(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        assertEquals("500", ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
        // Insertion order fixes the order in which the buttons are clicked.
        Map<String, Class<?>> screens = new LinkedHashMap<>();
        screens.put("登录", LoginActivity.class);
        screens.put("设置", SettingActivity.class);
        screens.put("成语消消乐", IdiomxxxLevelActivity.class);
        screens.put("成语拼拼拼", IdiomPPPLevelActivity.class);
        screens.put("成语接龙", TableChainLevelActivity.class);
        screens.put("猜成语", GuessIdiomLevelActivity.class);
        screens.put("答题王者", GameBaikeLevelActivity.class);
        screens.put("2048", Game2048LevelActivity.class);
        screens.put("数独", SudokuListActivity.class);
        screens.put("赚金币", MakeMoneyActivity.class);
        screens.put("排行榜", RankActivity.class);
        screens.put("个人中心", PersonalActivity.class);
        for (Map.Entry<String, Class<?>> screen : screens.entrySet()) {
            button(screen.getKey()).performClick();
            // The button text is the assertion message, so a failure names the button that opened
            // the wrong screen.
            assertEquals(screen.getKey(), screen.getValue().getName(), AppStartTest.next(main).getComponent().getClassName());
        }
    }

    @Test
    public void aDownloadedGameAsksDownloadsAndOpens() {
        button("猜谜语").performClick();
        // The riddle game's data is not installed yet, so clicking its button first asks to
        // download it.
        TestServer.await(() -> dialogText().startsWith("猜谜语需要下载"));
        clickDialogButton("立即下载");
        assertEquals(IdiomRiddleLevelActivity.class.getName(), AppStartTest.next(main).getComponent().getClassName());
        // After the download, the value stored under the riddle game's db key is 1.
        assertEquals(1, (int) OgSharedFileUtil.getValue(main, Constant.GameType.RIDDLE.getDb(), Integer.class, 0));

        button("猜谜语").performClick();
        assertEquals("installed data opens at once", IdiomRiddleLevelActivity.class.getName(),
                AppStartTest.next(main).getComponent().getClassName());

        // Points the app at an address the stub server does not serve; data that is already
        // installed must still open.
        BaseConstants.SERVER_URL = "http://localhost:1/";
        button("猜谜语").performClick();
        assertEquals("and without the server", IdiomRiddleLevelActivity.class.getName(),
                AppStartTest.next(main).getComponent().getClassName());
    }

    @Test
    public void theGoldFliesWhileAVideoIsReadyAndStopsOnceItIsWatched() {
        View fly = main.findViewById(R.id.fly_image);
        assertEquals(View.VISIBLE, fly.getVisibility());
        // Waits until the animation has moved the image's start margin past 6.
        TestServer.await(() -> ((ViewGroup.MarginLayoutParams) fly.getLayoutParams()).getMarginStart() > 6);

        fly.performClick();
        clickDialogButton("观看视频");
        // The reward flow hides the flying gold until the next video is ready.
        shadowOf(main.getMainLooper()).idle();
        assertEquals(View.GONE, fly.getVisibility());
        // Advancing the main looper by 60 seconds brings the flying gold back.
        shadowOf(main.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals("the next video is ready", View.VISIBLE, fly.getVisibility());
    }

    @Test
    public void theFlyingGoldPaysAVideoReward() {
        main.findViewById(R.id.fly_image).performClick();
        clickDialogButton("观看视频");
        TestServer.await(() -> GameApplication.getInstance().getUser_2().getGold() > 500);
        int gold = GameApplication.getInstance().getUser_2().getGold();
        int reward = Config.getExtras().baloonMoney;
        // At least one reward but less than two; for example, with a reward of 30 the gold must be
        // from 530 to 559.
        assertTrue(String.valueOf(gold), gold >= 500 + reward && gold < 500 + 2 * reward);
        assertEquals(String.valueOf(gold), ((TextView) main.findViewById(R.id.tv_gold)).getText().toString());
        // The server's stored gold must reach the same value as the local user's.
        TestServer.await(() -> server.user().has("gold") && server.user().get("gold").getAsInt() == gold);
    }

    @Test
    public void aFirstBackShowsTheExitHintAndKeepsTheApp() {
        // The key event is consumed, so `onKeyDown` returns true and the activity keeps running
        // after showing the hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("连续点击两次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
