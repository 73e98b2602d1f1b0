package com.brinotia.base.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Shows a "yyyy-MM-dd HH:mm:ss" time relative to now ("刚刚", "5分钟前", "3小时前", "2天前"), or its
     * date when it is older than a week.
     */
    public static String getDisplayTime(String createTime) {
        if (StringUtil.isEmpty(createTime)) {
            return "";
        }
        Date date;
        try {
            // Parsed in the device's time zone; text that does not parse is returned as it came.
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(createTime);
        } catch (ParseException e) {
            return createTime;
        }
        // Whole minutes rounded down: 90 minutes shows 1小时前; a future time gives zero or less and
        // shows 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 7) {
            return minutes / (60 * 24) + "天前";
        }
        // The first ten characters are the yyyy-MM-dd part.
        return createTime.substring(0, 10);
    }
}
