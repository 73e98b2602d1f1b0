package com.brinotia;

import android.app.Activity;

import com.brinotia.base.model.UserMetaData;
import com.brinotia.user.listener.SyncUserService;

/**
 * Interim application of the tests until the app's own MyApplication compiles: keeps its user and
 * gold in memory.
 */
public class TestGameApplication extends GameApplication {
    public final UserMetaData user = new UserMetaData();

    @Override
    public void onCreate() {
        super.onCreate();
        user.setDeviceId("device-test");
        user.setNickName("测试");
        user.setGold(500);
    }

    @Override
    public SyncUserService getSyncService() {
        return new SyncUserService() {
            public void syncGameData(String type, int level, int amount) { }
            public void changeName(String nickName) { user.setNickName(nickName); }
            public void changeAvatar(String url) { user.setAvatar(url); }
            public void changeComment(String comment) { user.setComment(comment); }
            public void changeUnionId(String unionId) { user.setUnionId(unionId); }
            public void deleteLocalUser() { }
            public void changeGold(int gold) { user.setGold(Math.max(0, user.getGold() + gold)); }
            public void changeGold(int gold, String source) { changeGold(gold); }
            public void changeMetadata(UserMetaData metaData) { user.setNickName(metaData.getNickName()); }
        };
    }

    @Override
    public UserMetaData getUser_2() {
        return user;
    }

    @Override
    public void showLoginBingding(Activity activity, boolean hasLogin) {
    }

    @Override
    public String getKey() {
        return "question";
    }
}
