package com.brinotia.base.ad.video;

public interface VideoAdListener {

    /**
     * VideoAdManager delivers this on the main thread once an ad has loaded.
     */
    void onReady();

    /**
     * A video was watched to its end: a type above 0 was a reward video, else a free-answer video.
     */
    void onComplete(int type);
}
