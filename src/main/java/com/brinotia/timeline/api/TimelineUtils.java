package com.brinotia.timeline.api;

import com.brinotia.base.config.BaseUrlConfig;

import retrofit2.Retrofit;

/**
 * The Retrofit client of the feed's server, which is the game's one server.
 */
public class TimelineUtils {

    /**
     * Delegates to BaseUrlConfig, so timeline calls share the app's server setup.
     */
    public static Retrofit buildTimelineServer() {
        return BaseUrlConfig.buildTimelineServer();
    }
}
