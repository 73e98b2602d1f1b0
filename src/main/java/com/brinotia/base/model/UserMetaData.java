package com.brinotia.base.model;

import com.brinotia.base.util.StringUtil;

import java.io.Serializable;

/**
 * The profile a player shares across games: identity, nick name, avatar, gold and the roles that
 * an admin gave or took away.
 */
public class UserMetaData implements Serializable {
    private String deviceId;
    private int gold;
    private String nickName;
    private String avatar;
    private String comment;
    /**
     * Set once a third-party account is bound; isLoggin reads only this field.
     */
    private String unionId;
    private int cityId;
    private int sex;
    private String titleName;
    private String adminRoles;
    /**
     * A text that holds the codes of the roles taken away; isForbidden matches inside it.
     */
    private String forbiddenRoles;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getAdminRoles() {
        return adminRoles;
    }

    public void setAdminRoles(String adminRoles) {
        this.adminRoles = adminRoles;
    }

    public String getForbiddenRoles() {
        return forbiddenRoles;
    }

    public void setForbiddenRoles(String forbiddenRoles) {
        this.forbiddenRoles = forbiddenRoles;
    }

    /**
     * A player is logged in once a third-party account is bound to the profile.
     */
    public boolean isLoggin() {
        return !StringUtil.isEmpty(unionId);
    }

    /**
     * Whether an admin took the given role away, e.g. "MSG" (posting) or "SHW" (showing).
     */
    public boolean isForbidden(String role) {
        // Matches by substring, so a role found inside a longer code also counts. A null
        // forbiddenRoles forbids nothing.
        return forbiddenRoles != null && forbiddenRoles.contains(role);
    }
}
