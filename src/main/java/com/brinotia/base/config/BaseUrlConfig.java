/*
 * Creates a new Retrofit client for the server on each call and parses bodies with Gson; both
 * public builders return the same setup.
 */
package com.brinotia.base.config;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the game's server; callbacks arrive on the main thread.
 */
public class BaseUrlConfig {

    /**
     * Posts each callback to the main looper, so listeners may touch views directly.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    public static Retrofit buildRankServer() {
        return buildServer();
    }

    public static Retrofit buildTimelineServer() {
        return buildServer();
    }

    protected static Retrofit buildServer() {
        // Reads SERVER_URL at call time, so it must be set before the first build.
        return new Retrofit.Builder()
                .baseUrl(BaseConstants.SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build();
    }
}
