package com.brinotia.timeline.model.result;

import com.brinotia.game.common.model.InfoBeanResponse;

import java.util.List;

/**
 * One page of authors, best first; compareTime is the cursor of the next page.
 */
public class TimelineAuthorRankResult {
    private List<InfoBeanResponse> users;
    /**
     * Send it back unchanged to fetch the following page.
     */
    private String compareTime;

    public List<InfoBeanResponse> getUsers() {
        return users;
    }

    public String getCompareTime() {
        return compareTime;
    }
}
