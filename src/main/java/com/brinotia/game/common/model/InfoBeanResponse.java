package com.brinotia.game.common.model;

/**
 * A player as the server lists them, with the gold earned in all.
 */
public class InfoBeanResponse {
    private String deviceId;
    private String nickName;
    private String avatar;
    private String comment;
    private int goldAll;

    public String getDeviceId() {
        return deviceId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getComment() {
        return comment;
    }

    public int getGoldAll() {
        return goldAll;
    }
}
