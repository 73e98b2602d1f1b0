package com.brinotia.timeline.model;

/**
 * What the asking user did to a work besides liking it: whether it is among their favourites.
 */
public class TimelineMessageOtherinfo {
    /**
     * Copied onto TimelineMessage.myCollection after a favourite toggle, since the server reports
     * the new state.
     */
    private boolean myCollection;

    public boolean isMyCollection() {
        return myCollection;
    }
}
