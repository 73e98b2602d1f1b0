/*
 * Carries one title that one user gave another, with how many users agree and whether the asking
 * user already did. uuid, deviceId, deviceBy and tagName can be set. praiseNum and alreadyPraise
 * have getters only, so they keep whatever values the object was filled with and are never changed
 * through this class.
 */
package com.brinotia.timeline.model;

/**
 * A title (称号) that one user (deviceBy) gave another (deviceId); others may agree with it.
 */
public class TimelineUserTag {
    private String uuid;
    private String deviceId;
    private String deviceBy;
    private String tagName;
    private int praiseNum;
    private boolean alreadyPraise;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceBy() {
        return deviceBy;
    }

    public void setDeviceBy(String deviceBy) {
        this.deviceBy = deviceBy;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public boolean isAlreadyPraise() {
        return alreadyPraise;
    }
}
