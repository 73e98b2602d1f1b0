/*
 * Login screen that turns a third-party or anonymous login into a stored InfoBean and then opens
 * MainActivity. Both paths query the rank server through RankInterface; on success they pass the
 * chosen bean to SyncDataService.updateUserInfo before goToMain. goToMain starts MainActivity and
 * finishes this screen, so Back does not lead back to login.
 */
package com.brinotia.guess.activity;

import android.view.View;

import com.brinotia.base.api.AiwordCallback;
import com.brinotia.base.base.BaseLoginActivity;
import com.brinotia.base.model.BaseResponse;
import com.brinotia.base.util.ToastUtil;
import com.brinotia.base.util.UUIDUtils;
import com.brinotia.guess.model.InfoBean;
import com.brinotia.guess.server.HttpUrlConfig;
import com.brinotia.guess.server.RankInterface;
import com.brinotia.guess.service.SyncDataService;
import com.brinotia.sns.model.LoginUser;

public class LoginActivity extends BaseLoginActivity {

    /**
     * 第三方登录后的回调函数,在这里获取或创建用户信息
     */
    @Override
    protected void processLoginUser(final LoginUser user) {
        // Each login attempt gets a freshly generated installation id on the LoginUser before the
        // server lookup.
        user.setInstallationId(UUIDUtils.generateUUID());

        // The server is asked for an existing user by union id; its answer decides whether the
        // server's profile or the local one is stored.
        HttpUrlConfig.buildRankServer().create(RankInterface.class).getUserInfoByUnionId(user.getUnionid())
                .enqueue(new AiwordCallback<BaseResponse<InfoBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<InfoBean> response) {
                        disMissLoadingDialog();
                        // 如果获取数据成功, 则保存用户信息并进入主页
                        if (response != null && response.isSuccess()) {
                            InfoBean bean = response.getResult();

                            // When the server has no record, the locally held bean is reused and
                            // filled with the union id, open id, nickname and avatar of the
                            // third-party account.
                            if (bean == null) {
                                bean = SyncDataService.getInstance().getInfoBean(getApplicationContext());
                                bean.setUnionId(user.getUnionid());
                                bean.setOpenId(user.getOpenid());
                                bean.setNickName(user.getNickname());
                                bean.setAvatar(user.getHeadimgurl());
                            }

                            SyncDataService.getInstance().updateUserInfo(context, bean);

                            goToMain();

                        } else {
                            // A null response yields an empty reason after the failure prefix.
                            ToastUtil.showSystemLongToast(getApplicationContext(),
                                    "登录失败：" + (response == null ? "" : response.getMsg()));
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        disMissLoadingDialog();
                        ToastUtil.showSystemLongToast(getApplicationContext(), "登录失败：" + msg);
                    }
                });
    }

    private void goToMain() {
        startToActivity(MainActivity.class);
        // Finishing here removes the login screen from the back stack once the main screen is
        // started.
        finish();
    }

    /**
     * 以匿名的方式登录
     */
    @Override
    public void showAnonymous(View view) {
        // Anonymous login looks up a user by a newly generated UUID, so every call asks about a
        // new id.
        HttpUrlConfig.buildRankServer().create(RankInterface.class).getUserInfo(UUIDUtils.generateUUID())
                .enqueue(new AiwordCallback<BaseResponse<InfoBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<InfoBean> response) {
                        InfoBean bean = response.getResult();
                        // With no server result, the local bean is what gets stored.
                        if (bean == null) {
                            bean = SyncDataService.getInstance().getInfoBean(getApplicationContext());
                        }

                        SyncDataService.getInstance().updateUserInfo(getApplicationContext(), bean);

                        goToMain();
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure nothing is passed to updateUserInfo, and the main screen
                        // opens with the user data already kept locally.
                        @SuppressWarnings("unused")
                        InfoBean bean = SyncDataService.getInstance().getInfoBean(getApplicationContext());
                        goToMain();
                    }
                });
    }

    /**
     * Both isLocalEnable and isQQEnable return true, telling the base login screen that these
     * login options are on.
     */
    @Override
    protected boolean isLocalEnable() {
        return true;
    }

    @Override
    protected boolean isQQEnable() {
        return true;
    }
}
