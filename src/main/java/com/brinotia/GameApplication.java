/*
 * Base application class that records itself and its application context in static fields, so the
 * rest of the app can reach them without a Context of its own. onCreate also starts the background
 * music service if the music setting is on. Subclasses supply the user, the sync service, the app
 * key and the login screen. The shared screens are opened by class name only, so this library
 * needs no compile-time link to the modules that hold those screens.
 */
package com.brinotia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brinotia.base.model.UserMetaData;
import com.brinotia.base.player.BgMusicPlayUtil;
import com.brinotia.base.util.setting.BaseAppSetUtil;
import com.brinotia.user.listener.SyncUserService;

/**
 * The base of the app's application class: the current user, the sync service, and the screens
 * that the base library opens by name for the parts above it.
 */
public abstract class GameApplication extends Application {
    /**
     * Set in onCreate; both statics stay null until the framework has created the application.
     */
    private static GameApplication instance;
    private static Context context;

    public static GameApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        if (BaseAppSetUtil.isPlayBgMusic(this)) {
            BgMusicPlayUtil.startPlayServer(this);
        }
    }

    public abstract SyncUserService getSyncService();

    public abstract UserMetaData getUser_2();

    /**
     * hasLogin is passed through as given; the one-argument overload below always passes false.
     */
    public abstract void showLoginBingding(Activity activity, boolean hasLogin);

    public void showLoginBingding(Activity activity) {
        showLoginBingding(activity, false);
    }

    public abstract String getKey();

    public void showMakeMoney(Activity activity) {
        // If no activity with this class name is declared in the app, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(screen(activity, "com.brinotia.game.common.activity.MakeMoneyActivity"));
    }

    public void showIdiomDetail(Activity activity, String idiom) {
        // The target screen reads the idiom from the "param_1" extra, and showUserDetail puts the
        // device id under the same key.
        activity.startActivity(screen(activity, "com.brinotia.read.activity.ShowIdiomDetailActivity").putExtra("param_1", idiom));
    }

    public void showUserDetail(Activity activity, String deviceId) {
        activity.startActivity(screen(activity, "com.brinotia.user.activity.TimelineUserDetailActivity").putExtra("param_1", deviceId));
    }

    public void editPersonal(Activity activity, int requestCode) {
        activity.startActivityForResult(screen(activity, "com.brinotia.user.activity.AccountSettingActivity"), requestCode);
    }

    /**
     * setClassName resolves the class inside the calling activity's own package at startActivity
     * time.
     */
    private static Intent screen(Activity activity, String className) {
        return new Intent().setClassName(activity, className);
    }
}
