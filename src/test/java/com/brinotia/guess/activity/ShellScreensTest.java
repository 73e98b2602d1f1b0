/*
 * Drives the app's shell screens through Robolectric against the TestServer rule and checks which
 * screen each button or row starts, using MainActivityTest.find to locate a view by its label and
 * AppStartTest.next to take the Intent a screen started. The earn-gold test walks the game
 * buttons, the saved idiom-error progress, the download prompt and the video reward, whose gold
 * arrives only after a wait. The personal-centre test checks the player header, every menu entry
 * and the admin-only entry, then flips the setting switches and reads the saved preferences and
 * the started music service back.
 */
package com.brinotia.guess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.brinotia.GameApplication;
import com.brinotia.TestServer;
import com.brinotia.base.db.SharedPreferenceUtil;
import com.brinotia.base.util.setting.BaseAppSetUtil;
import com.brinotia.game.common.activity.MakeMoneyActivity;
import com.brinotia.game.common.util.OgSharedFileUtil;
import com.brinotia.game.ogerror.activity.IdiomErrorGameActivity;
import com.brinotia.game.ogniddle.activity.NiddleGameActivity;
import com.brinotia.game.ogpoemxxx.activity.PoemxxxMainLevelActivity;
import com.brinotia.game.ogspecial.activity.SpecialLevelActivity;
import com.brinotia.game.online.activity.OnlineGuessGameActivity;
import com.brinotia.guess.R;
import com.brinotia.guess.activity.admin.PersonalActivity;
import com.brinotia.guess.activity.admin.SettingActivity;
import com.brinotia.guess.config.Config;
import com.brinotia.notification.activity.TimelineEscalationListActivity;
import com.brinotia.notification.activity.TimelineNotificationListActivity;
import com.brinotia.read.activity.FavedIdiomListActivity;
import com.brinotia.read.activity.FavedPoemListActivity;
import com.brinotia.read.activity.IdiomSearchActivity;
import com.brinotia.read.activity.PoemSearchActivity;
import com.brinotia.read.activity.SearchBookActivity;
import com.brinotia.timeline.activity.TimelineActivity;
import com.brinotia.timeline.activity.TimelineMessageSearchByCategoryActivity;
import com.brinotia.user.activity.AccountSettingActivity;
import com.brinotia.user.activity.TimelineUserDetailActivity;
import com.brinotia.user.activity.TimelineUserSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test builds its screens fresh, but GameApplication's user is shared, so the gold, role and
 * settings changes here are seen by later steps in the same test.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    /**
     * Serves the app's network calls for the test; the video reward below depends on it.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void earnGoldOpensEachOtherGameAndPaysTheVideoReward() {
        // setup() runs the activity through its create-to-resume lifecycle, so the buttons are
        // laid out and clickable.
        MakeMoneyActivity screen = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        // Kept index-aligned with buttons: the label at index i must start the class at
        // games[i][0].
        Class<?>[][] games = {{NiddleGameActivity.class}, {PoemxxxMainLevelActivity.class}, {IdiomErrorGameActivity.class},
                {OnlineGuessGameActivity.class}, {SpecialLevelActivity.class}};
        String[] buttons = {"见缝插针", "诗词消消乐", "成语找错字", "推理大挑战", "专题挑战"};
        // Each click's Intent is taken off the queue right away, so the next iteration reads only
        // the Intent its own button started.
        for (int i = 0; i < buttons.length; i++) {
            MainActivityTest.find(screen.getWindow().getDecorView(), buttons[i]).performClick();
            assertEquals(games[i][0].getName(), AppStartTest.next(screen).getComponent().getClassName());
        }
        // The launch level comes from this stored progress, so with 4 saved the next launch of
        // this game must carry level 1 in param_1.
        OgSharedFileUtil.saveValue(screen, "key_idiom_error_level", 4);
        MainActivityTest.find(screen.getWindow().getDecorView(), "成语找错字").performClick();
        assertEquals("every level passed: it opens the first again", 1, AppStartTest.next(screen).getIntExtra("param_1", 0));
        // This game has no entry in the games table; its button opens a dialog instead of a
        // screen, and the dialog shows up only after a wait.
        MainActivityTest.find(screen.getWindow().getDecorView(), "看图猜电影").performClick();
        TestServer.await(() -> MainActivityTest.dialogText().startsWith("看图猜电影需要下载"));
        // Dismissing the download prompt leaves the screen free for the video reward step.
        MainActivityTest.clickDialogButton("稍后再说");

        MainActivityTest.find(screen.getWindow().getDecorView(), "看视频赚金币").performClick();
        // Confirms the reward dialog with the app's own OK string, so the check does not hang on a
        // literal label.
        MainActivityTest.clickDialogButton(screen.getString(R.string.system_ok));
        // Starting gold is 500, as the personal centre shows, and the reward adds
        // Config.getExtras().baloonMoney on top; it lands asynchronously, hence the wait.
        TestServer.await(() -> GameApplication.getInstance().getUser_2().getGold() == 500 + Config.getExtras().baloonMoney);
    }

    @Test
    public void personalCentreShowsThePlayerAndSettingsAreSaved() {
        // Read before any role is set, so this screen is the one a regular player sees.
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(GameApplication.getInstance().getUser_2().getNickName(),
                ((TextView) personal.findViewById(R.id.tv_personal_name)).getText().toString());
        // The gold label is prefixed text, so the expected value is the full "金币：500" string.
        assertEquals("金币：500", ((TextView) personal.findViewById(R.id.tv_personal_gold)).getText().toString());
        // Pairs of a visible entry label and the class its click must start.
        String[][] entries = {{"作品圈", TimelineActivity.class.getName()}, {"散文", TimelineMessageSearchByCategoryActivity.class.getName()},
                {"我的主页", TimelineUserDetailActivity.class.getName()}, {"查找用户", TimelineUserSearchActivity.class.getName()},
                {"通知消息", TimelineNotificationListActivity.class.getName()},
                {"账号设置", AccountSettingActivity.class.getName()}, {"成语查询", IdiomSearchActivity.class.getName()},
                {"成语收藏", FavedIdiomListActivity.class.getName()}, {"诗词查询", PoemSearchActivity.class.getName()},
                {"诗词收藏", FavedPoemListActivity.class.getName()}, {"书籍", SearchBookActivity.class.getName()}};
        for (String[] entry : entries) {
            MainActivityTest.find(personal.getWindow().getDecorView(), entry[0]).performClick();
            assertEquals(entry[1], AppStartTest.next(personal).getComponent().getClassName());
        }
        // For a player without admin roles the admin-message entry is present but hidden.
        assertEquals(View.GONE, MainActivityTest.find(personal.getWindow().getDecorView(), "管理员消息").getVisibility());
        // Granting the "MSG" role and building a new PersonalActivity checks that a screen set up
        // after the change shows the entry and that it opens the escalation list.
        GameApplication.getInstance().getUser_2().setAdminRoles("MSG");
        PersonalActivity admin = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        Button reports = MainActivityTest.find(admin.getWindow().getDecorView(), "管理员消息");
        assertEquals(View.VISIBLE, reports.getVisibility());
        reports.performClick();
        assertEquals(TimelineEscalationListActivity.class.getName(), AppStartTest.next(admin).getComponent().getClassName());

        // No save button is pressed: each switch change alone must reach the stored settings read
        // below.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Switch) setting.findViewById(R.id.sw_setting_pay)).setChecked(false);
        ((Switch) setting.findViewById(R.id.sw_setting_font)).setChecked(true);
        ((Switch) setting.findViewById(R.id.sw_setting_music)).setChecked(true);
        // Turning the pay switch off must make isShowPayDialog false.
        assertFalse(BaseAppSetUtil.isShowPayDialog(setting));
        // The font switch is stored as an integer flag, 1 when on, read with 0 as the fallback.
        assertEquals(1, (int) SharedPreferenceUtil.getValue(setting, "KEY_IS_FONT_SIZE", Integer.class, 0));
        assertTrue(BaseAppSetUtil.isPlayBgMusic(setting));
        // Turning music on starts the player service, which is the next service the settings
        // screen started.
        Intent music = org.robolectric.Shadows.shadowOf(setting).getNextStartedService();
        assertEquals("com.brinotia.base.player.PlayerService", music.getComponent().getClassName());
        // A newly built settings screen must read the pay switch back as off from the stored
        // value.
        assertFalse(((Switch) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.sw_setting_pay)).isChecked());
    }
}
