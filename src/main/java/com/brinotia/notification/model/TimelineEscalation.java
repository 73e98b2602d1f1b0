/*
 * Models one moderation report and supplies the labels and ordering used when reports are listed.
 * reportType indexes REPORT_TYPE for its label, reportUser holds the reporters as a
 * comma-separated list, and compareTo sorts unprocessed reports before processed ones and newer
 * before older within the same status.
 */
package com.brinotia.notification.model;

import com.brinotia.base.util.StringUtil;

public class TimelineEscalation implements Comparable<TimelineEscalation> {

    /**
     * Indexed directly by reportType; index 0 is the fallback label for out-of-range types.
     */
    public static final String[] REPORT_TYPE = {"未知","用户被举报","动态被举报","世界频道被举报","动态申精","诗词点评","成语点评"};

    private String uuid;
    private String createTime;
    private String reportUser;
    private String reportContent;
    private int reportType;
    private String handleUser;
    private String description;
    private int reportStatus; // 2 已处理，其他为未处理

    public String getReportTypeDesc(){
        // 未知类型按"未知"显示
        if(reportType < 0 || reportType >= REPORT_TYPE.length){
            return REPORT_TYPE[0];
        }
        return REPORT_TYPE[reportType];
    }

    public String getReportTitle(){
        // Unlike getReportTypeDesc, a negative type still throws an index error; a type that is
        // too large shows as index 0 and the stored reportType stays.
        int type = reportType;
        if(type >= REPORT_TYPE.length){
            type = 0;
        }
        String title = REPORT_TYPE[type] + "-";
        if(StringUtil.isEmpty(reportUser)){
            title += "匿名用户反馈";
        }else{
            // Counts the comma-separated names: "a,b,c" gives "共3人反馈". split drops trailing empty
            // parts, so "a,b," counts 2.
            title+="共" + reportUser.split(",").length+ "人反馈";
        }
        return title;
    }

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

    public String getReportUser() {
        return reportUser;
    }

    public void setReportUser(String reportUser) {
        this.reportUser = reportUser;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public String getReportContent() {
        return reportContent;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    @Override
    public int compareTo(TimelineEscalation o) {
        // A null item, or one without a createTime, sorts after this one.
        if (o == null || StringUtil.isEmpty(o.getCreateTime())) {
            return -1;
        }
        // Lower status comes first, so a report with status 0 comes before a processed one with
        // status 2.
        if (o.getReportStatus() > reportStatus) {
            return -1;
        }
        if (o.getReportStatus() < reportStatus) {
            return 1;
        }
        // With equal status, an item without a createTime sorts after one that has it.
        if (StringUtil.isEmpty(createTime)) {
            return 1;
        }
        // The reversed comparison puts the later createTime first. Timestamps are compared as
        // text, so they must share one format for this to follow time order.
        return o.getCreateTime().compareTo(createTime);
    }
}
