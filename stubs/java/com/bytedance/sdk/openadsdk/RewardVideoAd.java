package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video ad network (an ad service is not rebuilt): load() makes a video
 * ready, and a shown video reports a completed view; it must be loaded again after each show.
 */
public class RewardVideoAd {
    private boolean loaded;

    public void load(Runnable onLoaded) {
        loaded = true;
        onLoaded.run();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, Runnable onCompleted) {
        loaded = false;
        onCompleted.run();
    }
}
