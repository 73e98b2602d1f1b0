/*
 * Tests the start-up flow against the stub server. On a first run, the loading screen goes to
 * login with no stored user. An anonymous login reaches the main screen, stores a user with 500
 * gold and registers its nickname on the server. A WeChat login passes through `WXEntryActivity`,
 * stores that account's union id and nickname, and a later start then goes straight to the main
 * screen.
 */
package com.brinotia.guess.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinotia.TestServer;
import com.brinotia.guess.R;
import com.brinotia.guess.data.UserInfoDAO;
import com.brinotia.guess.model.InfoBean;
import com.brinotia.guess.wxapi.WXEntryActivity;
import com.brinotia.sns.service.SignInService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public TestServer server = new TestServer();

    /** Waits for the screen to start the next one, and returns its intent. */
    static Intent next(Activity screen) {
        // Keeps the intent once found, because `getNextStartedActivity` consumes it and a later
        // poll would return null.
        Intent[] started = new Intent[1];
        // Short-circuiting stops the polling once an intent has been captured.
        TestServer.await(() -> started[0] != null || (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    private static InfoBean storedUser() {
        // Null until a login has stored a user.
        return new UserInfoDAO(RuntimeEnvironment.getApplication()).getUserInfo();
    }

    @Test
    public void aFirstStartLogsInAnonymouslyToTheMainScreen() {
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent login = next(loading);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(loading.isFinishing());
        assertNull(storedUser());

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.findViewById(R.id.btn_login_anonymous).performClick();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        InfoBean user = storedUser();
        // An anonymous user starts with 500 gold.
        assertEquals(500, user.getGold());
        // Registration is asynchronous, so the test waits until the server has the user and its
        // nickname.
        TestServer.await(() -> server.server.users.users.containsKey(user.getDeviceId())
                && server.server.users.users.get(user.getDeviceId()).has("nickName"));
        assertEquals(user.getNickName(), server.user().get("nickName").getAsString());
    }

    @Test
    public void aWechatLoginBindsTheAccountAndASecondStartGoesStraightToTheMainScreen() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        screen.findViewById(R.id.btn_login_wechat).performClick();
        Intent callback = next(screen);
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        // Setting up the callback activity completes the login with the account from
        // `SignInService.wechatAccount`.
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals(SignInService.wechatAccount.unionId, storedUser().getUnionId());
        assertEquals(SignInService.wechatAccount.nickName, storedUser().getNickName());

        // A stored user makes the loading screen skip login.
        Intent main = next(Robolectric.buildActivity(LoadingActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(Robolectric.buildActivity(MainActivity.class, main).setup().get());
    }
}
