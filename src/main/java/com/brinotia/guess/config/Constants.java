package com.brinotia.guess.config;

/**
 * Feature switches the server turns on ("more" hides the other games, "test" is the test mode).
 */
public class Constants {
    /**
     * Plain static flags whose defaults stand until something sets them.
     */
    public static boolean isShowOtherGame = true;
    public static boolean testMode = false;
}
