package com.brinotia.base.model;

/**
 * Where a game's data file is downloaded from, its version and its size ("1.2M").
 */
public class DataUrl {
    private int version;
    /**
     * A text for display, such as "1.2M", not a byte count.
     */
    private String size;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }
}
