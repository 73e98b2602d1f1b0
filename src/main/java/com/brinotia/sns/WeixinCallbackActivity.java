package com.brinotia.sns;

import android.app.Activity;
import android.os.Bundle;

import com.brinotia.base.interfaces.CallbackListener;
import com.brinotia.sns.model.LoginUser;
import com.brinotia.sns.service.SignInService;

/**
 * WeChat opens this screen (as the app's wxapi.WXEntryActivity) with the code of a granted sign-in;
 * it reads the account of that code and hands it to the screen that asked, then closes.
 */
public class WeixinCallbackActivity extends Activity {
    /**
     * Static, so it outlives the asking screen until the WeChat screen opens. It holds one sign-in
     * at a time.
     */
    private static CallbackListener<LoginUser> loginListener;

    /**
     * The listener of the next WeChat sign-in.
     */
    public static void setLoginListener(CallbackListener<LoginUser> listener) {
        loginListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SignInService.Account account = SignInService.getWechatAccount(getIntent().getStringExtra(SignInService.EXTRA_CODE));
        CallbackListener<LoginUser> listener = loginListener;
        // Cleared before calling, so each listener is used at most once; a lookup that gave no
        // account drops it too.
        loginListener = null;
        if (account != null && listener != null) {
            listener.select(new LoginUser(account.unionId, account.openId, account.nickName, account.avatar), 0);
        }
        finish();
    }
}
