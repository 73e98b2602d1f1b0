package com.brinotia.base.ad.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.RewardVideoAd;

/**
 * The rewarded video of the current screen: each getInstance hands the one manager to the screen
 * and listener that ask.
 */
public class VideoAdManager {
    private static VideoAdManager instance;

    private final RewardVideoAd ad = new RewardVideoAd();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private VideoAdListener listener;

    /**
     * Last caller wins: each call replaces the activity and listener, so an earlier screen stops
     * getting callbacks.
     */
    public static synchronized VideoAdManager getInstance(Activity activity, VideoAdListener listener) {
        if (instance == null) {
            instance = new VideoAdManager();
        }
        instance.activity = activity;
        instance.listener = listener;
        return instance;
    }

    /**
     * The callback is posted to the main thread. The listener is read when the ad loads, not when
     * load was called.
     */
    public void load() {
        ad.load(() -> handler.post(() -> {
            if (listener != null) {
                listener.onReady();
            }
        }));
    }

    public boolean isReady() {
        return ad.isLoaded();
    }

    /**
     * Shows a free-answer video.
     */
    public void show() {
        play(0);
    }

    /**
     * Shows a reward video for the given gold.
     */
    public void show(int rewardGold) {
        // Gold of 0 or less plays as a free-answer video, type 0.
        play(rewardGold > 0 ? 1 : 0);
    }

    private void play(final int type) {
        // Captured now, so a later getInstance cannot redirect this video's completion to another
        // listener.
        final VideoAdListener target = listener;
        // With no loaded ad or no screen, nothing is shown and onComplete is never called.
        if (!ad.isLoaded() || activity == null) {
            return;
        }
        ad.show(activity, () -> handler.post(() -> {
            if (target != null) {
                target.onComplete(type);
            }
        }));
        // 展示后预加载下一个视频
        load();
    }
}
