package com.brinotia.timeline.model.result;

import com.brinotia.timeline.model.TimelineMessageComment;

import java.util.List;

/**
 * One page of a work's comments, oldest first; compareTime is the cursor of the next page.
 */
public class TimelineMessageCommentResult {
    /**
     * Oldest first, so each further page continues below the comments already shown.
     */
    private List<TimelineMessageComment> comments;
    private String compareTime;

    public List<TimelineMessageComment> getComments() {
        return comments;
    }

    public String getCompareTime() {
        return compareTime;
    }
}
