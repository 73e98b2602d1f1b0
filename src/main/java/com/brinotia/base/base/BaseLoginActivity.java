/*
 * Abstract login screen that turns each sign-in route into a LoginUser and passes it to login.
 * login shows the loading dialog and calls processLoginUser on the main thread. The QQ and device
 * buttons are hidden unless a subclass enables them, and anonymous play is left entirely to the
 * subclass.
 */
package com.brinotia.base.base;

import android.os.Bundle;
import android.view.View;

import com.brinotia.GameApplication;
import com.brinotia.base.R;
import com.brinotia.base.util.AppUtils;
import com.brinotia.sns.WeixinCallbackActivity;
import com.brinotia.sns.model.LoginUser;
import com.brinotia.sns.service.SignInService;

/**
 * The login screen: WeChat always, QQ and this device where the app enables them, and anonymous
 * play. A granted sign-in reaches processLoginUser on the main thread.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.aiword_activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extra buttons start hidden, because isQQEnable and isLocalEnable return false
        // unless a subclass overrides them.
        findViewById(R.id.btn_login_qq).setVisibility(isQQEnable() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_login_local).setVisibility(isLocalEnable() ? View.VISIBLE : View.GONE);
    }

    public void showWechatLogin(View view) {
        // The listener is registered before the auth request, because the WeChat result comes back
        // through WeixinCallbackActivity; the code argument is ignored.
        WeixinCallbackActivity.setLoginListener((user, code) -> login(user));
        SignInService.requestWechatAuth(this);
    }

    public void showQQLogin(View view) {
        SignInService.Account account = SignInService.requestQQAuth();
        login(new LoginUser(account.unionId, account.openId, account.nickName, account.avatar));
    }

    public void showLocalLogin(View view) {
        // unionId and openId are both "AIWORD_" plus the device id, so the same device always
        // signs in as the same account.
        String unionId = "AIWORD_" + AppUtils.getDeviceId(this);
        login(new LoginUser(unionId, unionId, GameApplication.getInstance().getUser_2().getNickName(), null));
    }

    private void login(final LoginUser user) {
        // runOnUiThread makes the dialog and processLoginUser run on the main thread whichever
        // thread calls login.
        runOnUiThread(() -> {
            showLoadingDialog();
            processLoginUser(user);
        });
    }

    public abstract void showAnonymous(View view);

    protected abstract void processLoginUser(LoginUser user);

    protected boolean isLocalEnable() {
        return false;
    }

    protected boolean isQQEnable() {
        return false;
    }
}
