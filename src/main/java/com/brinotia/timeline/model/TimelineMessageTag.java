package com.brinotia.timeline.model;

/**
 * A topic (话题) of the feed, with the image of its banner.
 */
public class TimelineMessageTag {
    /**
     * No setters: both fields come from the server's data.
     */
    private String tagName;
    private String tagBackground;

    public String getTagName() {
        return tagName;
    }

    public String getTagBackground() {
        return tagBackground;
    }
}
