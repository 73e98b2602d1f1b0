/*
 * Holds one comment on a poem: the poem id, the writer's device id, nickname and avatar, the text,
 * the creation time, the like count and the attached image urls. Only praise and myPraise have
 * setters, so a like can be shown in place while every other field stays read-only.
 */
package com.brinotia.read.model;

/**
 * 诗词点评；imgUrls 以逗号分隔，myPraise 表示当前用户是否已点赞。
 */
public class PoemComment {
    private String commentUuid;
    private String poemId;
    private String deviceId;
    private String nickName;
    private String avatar;
    private String content;
    private String createTime;
    private int praise;
    private boolean myPraise;
    private String imgUrls;

    public String getCommentUuid() {
        return commentUuid;
    }

    public String getPoemId() {
        return poemId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isMyPraise() {
        return myPraise;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    public String getImgUrls() {
        return imgUrls;
    }
}
