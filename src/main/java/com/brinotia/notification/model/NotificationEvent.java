/*
 * Holds one notification as the local notification table stores it and turns it into display text.
 * getDescription(Context) picks a sentence by notificationType and colors the leading title in the
 * tag color for types whose text starts with the actor's title. getReward reads the description
 * field as JSON for reward notifications. NotificationType lists the type strings that the switch
 * recognizes.
 */
package com.brinotia.notification.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.brinotia.base.R;
import com.brinotia.base.util.JsonUtils;
import com.brinotia.base.util.StringUtil;

public class NotificationEvent {
    private String uuid;
    private String createTime;
    private String deviceId; // 被通知设备
    private String notificationType;
    private String notificationTitle;
    private String entityId;
    private String targetId;
    private String notifierDeviceId; // 通知设备
    private String description;
    /**
     * New events default to unread (1), the same value the DAO writes on first insert; 0 means
     * read.
     */
    private int state = 1;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getNotifierDeviceId() {
        return notifierDeviceId;
    }

    public void setNotifierDeviceId(String notifierDeviceId) {
        this.notifierDeviceId = notifierDeviceId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Plain string constants compared against notificationType rather than an enum, so unknown
     * values loaded from storage still reach the default text.
     */
    public interface NotificationType{
        String WORD_AT = "WORD_AT"; // 世界频道@
        String CIRCLE_AT = "CIRCLE_AT"; // 作品@
        String CIRCLE_COMMENT = "CIRCLE_COMMENT"; // 作品评论
        String CIRCLE_PRAISE = "CIRCLE_PRAISE"; // 作品点赞
        String CIRCLE_GIFT = "CIRCLE_GIFT"; // 作品送花
        String COMMENT_REPLY = "COMMENT_REPLY"; // 评论回复
        String COMMENT_AT = "COMMENT_AT"; // 评论@
        String FRIEND_CARE = "FRIEND_CARE"; // 关注
        String QUESTION_REPLY = "QUESTION_REPLY"; // 题目讨论回复
        String BAIKE_REPLY = "BAIKE_REPLY"; // 百科回复
        String CIRCLE_GOOD = "CIRCLE_GOOD"; // 作品加入热门
        String DANMU = "DANMU"; // 弹幕
        String RELATION = "RELATION"; // 关系申请
        String TEAM_APPLY = "TEAM_APPLY"; // 加入团队
        String TEAM_KICK = "TEAM_KICK"; // 踢出团队
        String MSG_FORBIDDEN = "MSG_FORBIDDEN"; // 被禁言
        String MSG_ALLOW = "MSG_ALLOW"; // 解除禁言
        String REWARD_GOLD = "REWARD_GOLD"; // 金币奖励
        String REWARD_SCORE = "REWARD_SCORE"; // 积分奖励
    }

    public SpannableString getDescription(Context context){
        // Danmu notifications show their description as it is; a danmu with an empty description
        // falls through to the switch and gets the default text.
        if(NotificationType.DANMU.equals(notificationType) && !StringUtil.isEmpty(description)){
            return new SpannableString(description);
        }
        String text = null;
        Boolean flag = true;
        // notificationType must be non-null here, because a switch on a String dereferences it.
        switch (notificationType){
            case NotificationType.WORD_AT:
                text = notificationTitle + "在世界频道@了你";
                break;
            case NotificationType.CIRCLE_PRAISE:
                text = notificationTitle + "给你的作品点赞了";
                break;
            case NotificationType.CIRCLE_COMMENT:
                text = notificationTitle + "评论了你的作品";
                break;
            case NotificationType.CIRCLE_GIFT:
                text = notificationTitle + "给你的作品送花了";
                break;
            case NotificationType.CIRCLE_AT:
                text = notificationTitle + "发表了新作品并@了你";
                break;
            case NotificationType.COMMENT_REPLY:
                text = notificationTitle + "回复了你的评论";
                break;
            case NotificationType.COMMENT_AT:
                text = notificationTitle + "发表了新评论并@了你";
                break;
            case NotificationType.FRIEND_CARE:
                text = notificationTitle + "关注了你";
                break;
            case NotificationType.QUESTION_REPLY:
                text = notificationTitle + "回复了你的题目讨论";
                break;
            case NotificationType.BAIKE_REPLY:
                text = notificationTitle + "回复了你的题目讨论";
                break;
            case NotificationType.CIRCLE_GOOD:
                text = notificationTitle + "给你的作品加入了热门";
                break;
            case NotificationType.TEAM_APPLY:
                text = notificationTitle + "加入了团队";
                break;
            case NotificationType.TEAM_KICK:
                text = notificationTitle + "将你踢出了团队";
                break;
            case NotificationType.RELATION:
                text = notificationTitle + "发送了一个关系申请";
                // Cleared for types whose text is left uncolored: the relation request still
                // begins with the title but keeps the default color, and the system notices below
                // contain no title.
                flag = false;
                break;
            case NotificationType.MSG_FORBIDDEN:
                text = "你已被系统禁言";
                flag = false;
                break;
            case NotificationType.MSG_ALLOW:
                text = "你的禁言已被解除";
                flag = false;
                break;
            case NotificationType.REWARD_GOLD:
                text = "金币奖励到账通知";
                flag = false;
                break;
            case NotificationType.REWARD_SCORE:
                text = "积分奖励到账通知";
                flag = false;
                break;
            default:
                // Unknown types keep the title at the front, so the color span below still covers
                // it.
                text = notificationTitle + "的通知需要新版才能查看";
                break;
        }
        SpannableString spannableString = new SpannableString(text);
        // The span runs from index 0 to the title's length, which is exactly the title prefix.
        // Example: a 4-character title with CIRCLE_PRAISE colors the first 4 characters and leaves
        // "给你的作品点赞了" plain.
        if(flag){
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.aiword_color_tag));
            spannableString.setSpan(colorSpan,0,notificationTitle.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Accessor for the raw field, used by the DAO when storing; getDescription(Context) builds
     * display text instead.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Shape of the JSON held in description for reward notifications: an integer amount and a
     * reason text.
     */
    public class RewardModel{
        int amount;
        String reason;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * Returns null when StringUtil reports description as empty; otherwise description is parsed
     * with the shared Gson instance into a RewardModel.
     */
    public RewardModel getReward(){
        if(StringUtil.isEmpty(description)){
            return null;
        }

        return JsonUtils.GSON.fromJson(description,RewardModel.class);
    }
}
