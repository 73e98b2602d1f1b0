package com.brinotia.timeline.model.result;

import com.brinotia.base.model.UserMetaData;

import java.util.List;

/**
 * One page of the users someone follows or is followed by; compareUuid is the cursor of the next
 * page.
 */
public class TimelineFriendListResult {
    private List<UserMetaData> users;
    /**
     * Send it back unchanged to fetch the following page.
     */
    private String compareUuid;

    public List<UserMetaData> getUsers() {
        return users;
    }

    public String getCompareUuid() {
        return compareUuid;
    }
}
