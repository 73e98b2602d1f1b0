package com.brinotia.timeline.model.result;

import com.brinotia.timeline.model.TimelineMessage;

import java.util.List;

/**
 * One page of works; compareTime is the cursor of the next page.
 */
public class TimelineMessageResult {
    private List<TimelineMessage> messages;
    /**
     * Send it back unchanged to fetch the following page.
     */
    private String compareTime;

    public List<TimelineMessage> getMessages() {
        return messages;
    }

    public String getCompareTime() {
        return compareTime;
    }
}
