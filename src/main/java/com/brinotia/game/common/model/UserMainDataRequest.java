/*
 * Holds the player's profile as twelve private fields, each written only through its own setter;
 * the class has no getters, so callers fill an instance field by field and nothing in this class
 * reads the values back.
 */
package com.brinotia.game.common.model;

/**
 * The player's profile sent to the server.
 */
public class UserMainDataRequest {
    private String deviceId;
    private int version;
    private String avatar;
    private String nickName;
    private String comment;
    private int continueLoginDay;
    /**
     * The last login day is kept as a String while the count of login days beside it is an int;
     * neither setter checks or converts its value.
     */
    private String lastLoginDay;
    private String unionId;
    private int renameCount;
    private String telNumber;
    private String deviceName;
    private int systemVersion;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setContinueLoginDay(int continueLoginDay) {
        this.continueLoginDay = continueLoginDay;
    }

    public void setLastLoginDay(String lastLoginDay) {
        this.lastLoginDay = lastLoginDay;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setRenameCount(int renameCount) {
        this.renameCount = renameCount;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setSystemVersion(int systemVersion) {
        this.systemVersion = systemVersion;
    }
}
