/*
 * Runs the WeChat sign-in round trip: a login listener records the account, the auth request must
 * open WXEntryActivity, and building that activity from the started Intent must hand
 * SignInService's test account to the listener and then finish.
 */
package com.brinotia.guess.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brinotia.sns.WeixinCallbackActivity;
import com.brinotia.sns.model.LoginUser;
import com.brinotia.sns.service.SignInService;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Holds whatever the login listener receives, so the test can read it after the activity runs.
     */
    private final AtomicReference<LoginUser> user = new AtomicReference<>();

    @Test
    public void handsTheSignedInWechatAccountToTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the request, so the callback fired while WXEntryActivity is set up
        // reaches this listener.
        WeixinCallbackActivity.setLoginListener((loginUser, code) -> user.set(loginUser));
        SignInService.requestWechatAuth(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), opened.getComponent().getClassName());

        // The activity is built from the very Intent the auth request started, so it sees the same
        // extras.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, opened).setup().get();
        assertEquals(SignInService.wechatAccount.unionId, user.get().getUnionid());
        assertEquals(SignInService.wechatAccount.nickName, user.get().getNickname());
        // Once it has delivered the account, the entry activity closes itself.
        assertTrue(activity.isFinishing());
    }
}
