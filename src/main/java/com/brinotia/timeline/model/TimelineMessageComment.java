package com.brinotia.timeline.model;

import java.io.Serializable;

/**
 * A comment on a work, or a reply to another comment.
 */
public class TimelineMessageComment implements Serializable {
    /**
     * A reply sends this uuid as its target in TimelineMessageViewHelper.commentCircle.
     */
    private String commentUuid;
    private String content;
    private String deviceId;
    private String nickName;
    private String avatar;
    /**
     * No setters: every field comes from the server's data.
     */
    private String createTime;
    private String replyNickName;

    public String getCommentUuid() {
        return commentUuid;
    }

    public String getContent() {
        return content;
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

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The author of the comment this one replies to; null for a comment on the work.
     */
    public String getReplyNickName() {
        return replyNickName;
    }
}
