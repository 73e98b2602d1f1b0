package com.brinotia.timeline.model;

import java.io.Serializable;

/**
 * A comment on a work, or a reply to another comment.
 */
public class TimelineMessageComment implements Serializable {
    private String commentUuid;
    private String content;

    public String getCommentUuid() {
        return commentUuid;
    }

    public String getContent() {
        return content;
    }
}
