/*
 * Holds the ids, nickname and avatar url of a signed-in account; the constructor fixes all four
 * and they stay read-only afterwards. installationId is the one field set later, and it stays null
 * until setInstallationId is called.
 */
package com.brinotia.sns.model;

/**
 * An account from a third-party sign-in (field names as the sign-in services give them).
 */
public class LoginUser {
    private String unionid;
    private String openid;
    private String nickname;
    private String headimgurl;
    private String installationId;

    public LoginUser(String unionid, String openid, String nickname, String headimgurl) {
        this.unionid = unionid;
        this.openid = openid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }
}
