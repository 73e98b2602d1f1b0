package com.brinotia.base.config;

/**
 * Static config of the base library; the app sets its values before any screen runs.
 */
public class BaseConstants {
    /**
     * These stay null until the app sets them. PlayerService plays nothing while BGMUSIC_PATH is
     * null.
     */
    public static String DEFAULT_APPSTORE_PATH;
    public static String BGMUSIC_PATH;
    public static String SIGNKEY;

    /**
     * Base URL of the game's server, ending in "/"; every Retrofit builder uses it.
     */
    public static String SERVER_URL = "http://localhost:8080/";
}
