package com.brinotia.user.model;

/**
 * The name and avatar of a user as last seen, kept on the device.
 */
public class BasicUser {
    /**
     * Both are set only by the constructor. There are no setters.
     */
    private String nickName;
    private String avatar;

    public BasicUser(String nickName, String avatar) {
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
