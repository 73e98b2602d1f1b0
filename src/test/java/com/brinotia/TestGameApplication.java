package com.brinotia;

import android.app.Activity;

import com.brinotia.base.api.EmptyCallback;
import com.brinotia.base.config.BaseUrlConfig;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.game.common.api.SyncDataInterface;
import com.brinotia.game.common.model.SingleGameDataRequest;
import com.brinotia.user.listener.SyncUserService;

/**
 * Interim application of the tests until the app's own MyApplication compiles: keeps its user and
 * gold in memory and syncs progress and gold to the server as the app's sync service does.
 */
public class TestGameApplication extends GameApplication {
    public final UserMetaData user = new UserMetaData();
    /** How often a screen asked for a login. */
    public int loginAsked;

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
            public void syncGameData(String type, int level, int amount) {
                SingleGameDataRequest request = new SingleGameDataRequest();
                request.setDeviceId(user.getDeviceId());
                request.setType(type);
                request.setLevel(level);
                request.setAmount(amount);
                BaseUrlConfig.buildRankServer().create(SyncDataInterface.class).syncSingleGameData(getKey(), request)
                        .enqueue(new EmptyCallback<>());
            }
            public void changeName(String nickName) { user.setNickName(nickName); }
            public void changeAvatar(String url) { user.setAvatar(url); }
            public void changeComment(String comment) { user.setComment(comment); }
            public void changeUnionId(String unionId) { user.setUnionId(unionId); }
            public void deleteLocalUser() { }
            public void changeGold(int gold) {
                user.setGold(Math.max(0, user.getGold() + gold));
                syncGameData("GOLD", 0, user.getGold());
            }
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
        loginAsked++;
    }

    @Override
    public String getKey() {
        return "question";
    }
}
