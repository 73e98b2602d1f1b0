/*
 * Holds one feed work as the app receives it, together with the asking user's own flags for it.
 * Because it is Serializable, the whole object can travel as an Intent extra to the detail screen.
 * After each action, the view helper writes fresh praise, gift and comment counts and the my*
 * flags back into this same object, so every view holding that reference shows the new values. Two
 * small lookups turn codes into labels: getChangeStatusDescription for the review state, and
 * Category.getById for the kind of text.
 */
package com.brinotia.timeline.model;

import java.io.Serializable;

/**
 * One work of the feed. status: &lt;0 deleted, 0 draft, 1 private, 2 public; tags are joined with
 * "##", image URLs with ",". The my* flags are the asking user's.
 */
public class TimelineMessage implements Serializable {
    /**
     * Identifies the work in every server call the view helper makes: praise, flower, favourite,
     * comment and forward.
     */
    private String messageUuid;
    private String deviceId;
    private String nickName;
    private String avatar;
    private String title;
    private String content;
    private String annotation;
    private String tags;
    private String normalImgUrls;
    private String createTime;
    /**
     * Read through Category.getById, so any value outside 0 to 4 shows as 全部.
     */
    private int category;
    private int status;
    private int classic;
    private boolean topped;
    /**
     * Review code turned into a label by getChangeStatusDescription. Here 0 means passed, unlike
     * infoChangeStatus of the user detail, where 1 does.
     */
    private int changeStatus;
    /**
     * praise, gift and comment are overwritten from the server's answer after a like or flower;
     * comment is also raised by one locally after a comment is posted.
     */
    private int praise;
    private int gift;
    private int comment;
    private boolean myPraise;
    private boolean myGift;
    private boolean myCollection;
    /**
     * An empty albumUuid means no collection search is opened; albumName is only passed along with
     * it.
     */
    private String albumUuid;
    private String albumName;
    /**
     * attachType "IDIOM" makes the target an idiom that opens its explanation; any other type is
     * only shown as a plain attachment label.
     */
    private String attachType;
    private String attachTarget;

    public String getMessageUuid() {
        return messageUuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnnotation() {
        return annotation;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getNormalImgUrls() {
        return normalImgUrls;
    }

    public void setNormalImgUrls(String normalImgUrls) {
        this.normalImgUrls = normalImgUrls;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClassic() {
        return classic;
    }

    public boolean isTopped() {
        return topped;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    /**
     * 0 passed review, -1 failed, anything else waits for review.
     */
    public String getChangeStatusDescription() {
        // Only exactly 0 and -1 get their own labels; 1, 2 or any other value falls through to
        // 审核中.
        if (changeStatus == 0) {
            return "审核通过";
        } else if (changeStatus == -1) {
            return "审核失败";
        }
        return "审核中";
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public boolean isMyPraise() {
        return myPraise;
    }

    public void setMyPraise(boolean myPraise) {
        this.myPraise = myPraise;
    }

    public boolean isMyGift() {
        return myGift;
    }

    public void setMyGift(boolean myGift) {
        this.myGift = myGift;
    }

    public boolean isMyCollection() {
        return myCollection;
    }

    public void setMyCollection(boolean myCollection) {
        this.myCollection = myCollection;
    }

    public String getAlbumUuid() {
        return albumUuid;
    }

    public void setAlbumUuid(String albumUuid) {
        this.albumUuid = albumUuid;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAttachType() {
        return attachType;
    }

    public String getAttachTarget() {
        return attachTarget;
    }

    public enum Category {
        /**
         * The ids are unique, so getById finds at most one match; ALL owns id 0.
         */
        ALL(0, "全部"), SHICI(1, "诗词"), XIANDAI(2, "现代诗"), SANWEN(3, "散文"), SUIBI(4, "随笔");

        private final int id;
        private final String name;

        Category(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * An unknown id reads as ALL.
         */
        public static Category getById(int id) {
            // Scans the five constants in order. For example, getById(3) returns SANWEN, while
            // getById(7) matches nothing and returns ALL, the same answer as getById(0), so
            // callers cannot tell an unknown id from 全部.
            for (Category category : values()) {
                if (category.id == id) {
                    return category;
                }
            }
            return ALL;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
