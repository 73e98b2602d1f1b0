/*
 * Application subclass that fills in app-wide settings for the shared game base and routes user
 * lookups to the SyncDataService singleton. The constructor writes static values into
 * BaseConstants and PlayerService as soon as the application object is created, so they are set
 * before the activities run.
 */
package com.brinotia.guess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brinotia.GameApplication;
import com.brinotia.base.config.BaseConstants;
import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.player.PlayerService;
import com.brinotia.guess.activity.LoginActivity;
import com.brinotia.guess.service.SyncDataService;
import com.brinotia.user.listener.SyncUserService;

public class MyApplication extends GameApplication {
    private static Context context;

    public MyApplication() {
        BaseConstants.DEFAULT_APPSTORE_PATH = "http://app.mi.com/details?id=com.brinotia.guess";
        BaseConstants.BGMUSIC_PATH = "file:///android_asset/bg1.mp3";
        BaseConstants.SIGNKEY = "YOUR_SIGN_KEY";
        PlayerService.ACTION = "com.brinotia.guess.PlayerBroadcastReceiver";
    }

    @Override
    public SyncUserService getSyncService() {
        // The same singleton serves as the sync service here and as the source of the user in
        // getUser_2, so both always see one user state.
        return SyncDataService.getInstance();
    }

    @Override
    public UserMetaData getUser_2() {
        return SyncDataService.getInstance().getInfoBean(getApplicationContext());
    }

    @Override
    public void showLoginBingding(Activity activity, boolean hasLogin) {
        // hasLogin both adds FLAG_ACTIVITY_CLEAR_TOP and is passed on as extra "param_1"; the
        // login result returns to the calling activity under request code 10011.
        Intent intent = new Intent(activity, LoginActivity.class);
        if (hasLogin) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.putExtra("param_1", hasLogin);
        activity.startActivityForResult(intent, 10011);
    }

    @Override
    public String getKey() {
        return "question";
    }
}
