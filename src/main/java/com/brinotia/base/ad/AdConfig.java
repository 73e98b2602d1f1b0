package com.brinotia.base.ad;

/**
 * Ad switches; a negative showAd turns off the video offers.
 */
public class AdConfig {
    /**
     * 0, the default, leaves the video offers on.
     */
    public static int showAd = 0;
}
