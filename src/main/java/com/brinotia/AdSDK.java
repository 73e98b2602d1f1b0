package com.brinotia;

import com.brinotia.base.config.BaseUrlConfig;

import retrofit2.Retrofit;

/**
 * Entry of the common server (data files and their versions).
 */
public class AdSDK extends BaseUrlConfig {

    /**
     * Hands out the Retrofit built by BaseUrlConfig, for the server that DataInterface calls.
     */
    public static Retrofit buildCommonServer() {
        return buildServer();
    }
}
