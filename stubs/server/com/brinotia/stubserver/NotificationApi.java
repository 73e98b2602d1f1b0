package com.brinotia.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Notifications and the admins' reports: tells each user what others did to them after a time
 * (TimelineApi's actions, with the doer's name as notificationTitle), lists the reports users filed
 * (TimelineApi's reports), newest first, and lets an admin mark one handled. Answers
 * TimelineInterface's fetchNotificationEvents, fetchEscalateReport and escalateCompleted.
 */
public class NotificationApi {

    NotificationApi(StubServer server) {
        TimelineApi timeline = server.timeline;
        Map<String, JsonObject> users = server.users.users;

        server.route("GET", "timeline/notification/list", r -> {
            String since = r.param("createTime") == null ? "" : r.param("createTime");
            List<JsonObject> events = new ArrayList<>();
            synchronized (timeline) {
                for (TimelineApi.Action action : timeline.actions) {
                    if (action.deviceId.equals(r.param("deviceId")) && action.createTime.compareTo(since) > 0) {
                        JsonObject event = StubServer.GSON.toJsonTree(action).getAsJsonObject();
                        JsonObject notifier = users.get(action.notifierDeviceId);
                        event.addProperty("notificationTitle", notifier == null ? "匿名用户" : TimelineApi.str(notifier, "nickName"));
                        events.add(event);
                    }
                }
            }
            return StubServer.ok(events);
        });
        server.route("GET", "timeline/escalate/list", r -> {
            synchronized (timeline) {
                List<JsonObject> reports = new ArrayList<>(timeline.reports);
                Collections.reverse(reports);
                return StubServer.ok(TimelineApi.page(reports, r.param("compareTime"), "data", "compareTime"));
            }
        });
        server.route("POST", "timeline/escalate/completed", r -> {
            JsonObject admin = users.get(r.param("deviceId"));
            if (admin == null || TimelineApi.str(admin, "adminRoles").isEmpty()) {
                return StubServer.fail("没有权限");
            }
            synchronized (timeline) {
                for (JsonObject report : timeline.reports) {
                    if (TimelineApi.str(report, "uuid").equals(r.param("reportUuid"))) {
                        report.addProperty("reportStatus", 2);
                        report.addProperty("handleUser", r.param("deviceId"));
                        return StubServer.ok(true);
                    }
                }
            }
            return StubServer.fail("举报不存在");
        });
    }
}
