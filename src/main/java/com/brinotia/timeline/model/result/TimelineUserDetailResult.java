package com.brinotia.timeline.model.result;

import com.brinotia.base.model.UserMetaData;

/**
 * A user's profile with the counts of their page, as the asking user sees it: caredPerson counts
 * the fans, carePerson the users followed, myFriend whether the asking user follows them.
 * infoChangeStatus: 1 passed review, -1 failed (changeStatusReason says why), else waiting.
 */
public class TimelineUserDetailResult extends UserMetaData {
    private int albumSize;
    private int messageSize;
    private int caredPerson;
    private int carePerson;
    /**
     * Here 1 means passed, unlike TimelineMessage.changeStatus, where 0 passes.
     */
    private int infoChangeStatus;
    /**
     * Only meaningful when infoChangeStatus is -1.
     */
    private String changeStatusReason;
    private boolean myFriend;

    public int getAlbumSize() {
        return albumSize;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public int getCaredPerson() {
        return caredPerson;
    }

    public int getCarePerson() {
        return carePerson;
    }

    public int getInfoChangeStatus() {
        return infoChangeStatus;
    }

    public String getChangeStatusReason() {
        return changeStatusReason;
    }

    public boolean isMyFriend() {
        return myFriend;
    }

    public void setMyFriend(boolean myFriend) {
        this.myFriend = myFriend;
    }
}
