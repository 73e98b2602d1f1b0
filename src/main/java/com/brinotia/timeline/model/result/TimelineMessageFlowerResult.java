package com.brinotia.timeline.model.result;

import com.brinotia.base.model.UserMetaData;

import java.util.List;

/**
 * One page of the users who sent a work flowers; compareTime is the cursor of the next page.
 */
public class TimelineMessageFlowerResult {
    private List<UserMetaData> gifts;
    /**
     * Send it back unchanged to fetch the following page.
     */
    private String compareTime;

    public List<UserMetaData> getGifts() {
        return gifts;
    }

    public String getCompareTime() {
        return compareTime;
    }
}
