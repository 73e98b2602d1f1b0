package com.brinotia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The poem feed and the users' social side: works, comments, likes, flowers, favourites, albums,
 * topics, follows, user titles, mutes and reports, seeded with a few works of UserApi's users;
 * answers TimelineInterface and GameUserInterface. Users are UserApi's. What one user did to
 * another is kept in {@link #actions}, and the reports filed in {@link #reports}.
 */
public class TimelineApi {
    static final int PAGE = 20;

    /** A work: the fields posted, and who liked, sent flowers, favoured and commented it. */
    public static class Message {
        public final JsonObject data;
        public final Set<String> praises = new LinkedHashSet<>();
        public final Set<String> gifts = new LinkedHashSet<>();
        public final Set<String> collections = new LinkedHashSet<>();
        public final List<JsonObject> comments = new ArrayList<>();
        public int forwards;

        Message(JsonObject data) {
            this.data = data;
        }

        String author() {
            return str(data, "deviceId");
        }

        int status() {
            return num(data, "status");
        }

        int heat() {
            return praises.size() + gifts.size() + comments.size();
        }
    }

    /**
     * What one user did to another, with NotificationEvent's fields: deviceId is told that
     * notifierDeviceId did notificationType (CIRCLE_PRAISE, CIRCLE_GIFT, CIRCLE_COMMENT,
     * COMMENT_REPLY, FRIEND_CARE, MSG_FORBIDDEN, MSG_ALLOW) to entityId (a work's uuid, the follower,
     * or the muted user), targetId being the comment when there is one. The app keeps one notice an
     * entityId, so each follower has one of their own.
     */
    public static class Action {
        public final String uuid = newUuid();
        public final String notificationType;
        public final String deviceId;
        public final String notifierDeviceId;
        public final String entityId;
        public final String targetId;
        public final String description;
        /** To the millisecond: the app asks for what came after its newest notice's time. */
        public final String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());

        Action(String notificationType, String deviceId, String notifierDeviceId, String entityId, String targetId, String description) {
            this.notificationType = notificationType;
            this.deviceId = deviceId;
            this.notifierDeviceId = notifierDeviceId;
            this.entityId = entityId;
            this.targetId = targetId;
            this.description = description;
        }
    }

    private final Map<String, JsonObject> users;
    /** Works by uuid, in the order they were posted. */
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final Map<String, JsonObject> albums = new LinkedHashMap<>();
    /** Whom each user follows. */
    public final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** User titles by uuid, and who agreed with each. */
    public final Map<String, JsonObject> userTags = new LinkedHashMap<>();
    public final Map<String, Set<String>> userTagPraises = new LinkedHashMap<>();
    public final List<Action> actions = new ArrayList<>();
    /** Reports with TimelineEscalation's fields; reportStatus 2 is handled. */
    public final List<JsonObject> reports = new ArrayList<>();

    TimelineApi(StubServer server) {
        users = server.users.users;
        seed();

        route(server, "GET", "timeline/message/category", r -> {
            int category = r.intParam("category", 0);
            return messagePage(r, m -> category == 0 || num(m.data, "category") == category, false);
        });
        route(server, "GET", "timeline/message/follow", r -> {
            Set<String> followed = follows.getOrDefault(r.param("deviceId"), Collections.emptySet());
            return messagePage(r, m -> followed.contains(m.author()), false);
        });
        route(server, "GET", "timeline/message/rank", r -> {
            int days = "MONTH".equals(r.param("rank")) ? 30 : "YEAR".equals(r.param("rank")) ? 365 : -1;
            String since = now(-days);
            return messagePage(r, m -> days < 0 || str(m.data, "createTime").compareTo(since) >= 0, true);
        });
        route(server, "GET", "timeline/message/tag", r -> {
            String tag = r.param("tag");
            return messagePage(r, m -> tags(m).contains(tag), "HOT".equals(r.param("sort")));
        });
        route(server, "GET", "timeline/message/user", r -> {
            String author = r.param("userDeviceId");
            return messagePage(r, m -> m.author().equals(author), false);
        });
        route(server, "GET", "timeline/message/album", r -> {
            String album = r.param("albumUuid");
            return messagePage(r, m -> album != null && album.equals(str(m.data, "albumUuid")), false);
        });
        route(server, "GET", "timeline/message/detail", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            return StubServer.ok(m == null ? null : view(m, r.param("deviceId")));
        });
        route(server, "GET", "timeline/message/otherinfo", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            return StubServer.ok(m == null ? null : otherinfo(m, r.param("deviceId")));
        });
        route(server, "POST", "timeline/message/save", r -> save(r.body(JsonObject.class), now(0)));
        route(server, "POST", "timeline/message/delete", r -> {
            Message m = messages.get(r.param("messageUuid"));
            if (m == null || !(m.author().equals(r.param("deviceId")) || isAdmin(r.param("deviceId")))) {
                return StubServer.fail("作品不存在");
            }
            m.data.addProperty("status", -1);
            return StubServer.ok(true);
        });
        route(server, "POST", "timeline/message/praise", r -> act(r, "CIRCLE_PRAISE"));
        route(server, "POST", "timeline/message/flower", r -> act(r, "CIRCLE_GIFT"));
        route(server, "GET", "timeline/message/flower/list", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            List<JsonObject> givers = new ArrayList<>();
            if (m != null) {
                m.gifts.forEach(deviceId -> givers.add(0, user(deviceId)));
            }
            return StubServer.ok(page(givers, r.param("compareTime"), "gifts", "compareTime"));
        });
        route(server, "POST", "timeline/message/favorite", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            if (m == null) {
                return StubServer.fail("作品不存在");
            }
            if (!m.collections.remove(r.param("deviceId"))) {
                m.collections.add(r.param("deviceId"));
            }
            return StubServer.ok(otherinfo(m, r.param("deviceId")));
        });
        route(server, "POST", "timeline/message/forward", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            return m == null ? StubServer.fail("作品不存在") : StubServer.ok(++m.forwards);
        });
        route(server, "GET", "timeline/comment/list", r -> {
            Message m = visible(r.param("messageUuid"), r.param("deviceId"));
            List<JsonObject> comments = m == null ? new ArrayList<>() : m.comments;
            return StubServer.ok(page(comments, r.param("compareTime"), "comments", "compareTime"));
        });
        route(server, "POST", "timeline/comment/save", r -> comment(r.param("deviceId"), r.param("messageUuid"), r.param("content"), r.param("replyCommentUuid")));
        route(server, "POST", "timeline/comment/delete", r -> {
            for (Message m : messages.values()) {
                for (JsonObject c : m.comments) {
                    if (str(c, "commentUuid").equals(r.param("commentUuid"))
                            && (str(c, "deviceId").equals(r.param("deviceId")) || m.author().equals(r.param("deviceId")))) {
                        m.comments.remove(c);
                        return StubServer.ok(true);
                    }
                }
            }
            return StubServer.fail("评论不存在");
        });

        route(server, "GET", "timeline/album/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            albums.values().stream().filter(a -> str(a, "deviceId").equals(r.param("deviceId"))).forEach(list::add);
            return StubServer.ok(page(list, r.param("compareTime"), "data", "compareTime"));
        });
        route(server, "POST", "timeline/album/save", r -> saveAlbum(r.body(JsonObject.class)));
        route(server, "POST", "timeline/album/delete", r -> {
            JsonObject album = albums.get(r.param("albumUuid"));
            if (album == null || !str(album, "deviceId").equals(r.param("deviceId"))) {
                return StubServer.fail("合集不存在");
            }
            if (messages.values().stream().anyMatch(m -> m.status() >= 0 && album.get("uuid").getAsString().equals(str(m.data, "albumUuid")))) {
                return StubServer.fail("只有空的合集才能被删除");
            }
            albums.remove(r.param("albumUuid"));
            Map<String, Object> reply = StubServer.ok(album);
            reply.put("msg", "删除成功");
            return reply;
        });

        route(server, "GET", "timeline/tag/list", r -> {
            String filter = r.param("filter") == null ? "" : r.param("filter");
            List<Map<String, Object>> list = topTags(name -> name.contains(filter));
            return StubServer.ok(list.subList(0, Math.min(list.size(), r.intParam("limit", 50))));
        });
        route(server, "GET", "timeline/tag/recommend", r -> {
            List<Map<String, Object>> list = topTags(name -> true);
            return StubServer.ok(list.subList(0, Math.min(list.size(), 5)));
        });

        route(server, "GET", "timeline/author/hot", r -> authorPage(r, Comparator.comparing((List<Message> works) -> str(works.get(0).data, "createTime")).reversed()));
        route(server, "GET", "timeline/author/rank", r -> authorPage(r, Comparator.comparing((List<Message> works) -> works.stream().mapToInt(m -> m.praises.size() + m.gifts.size()).sum()).reversed()));

        route(server, "GET", "timeline/user/detail", r -> StubServer.ok(detail(r.param("deviceId"), r.param("myDeviceId"))));
        route(server, "GET", "timeline/user/search", r -> {
            String keyword = r.param("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject user : users.values()) {
                if (keyword != null && !keyword.isEmpty() && (str(user, "nickName").contains(keyword) || str(user, "deviceId").equals(keyword))) {
                    found.add(user);
                }
            }
            return StubServer.ok(found);
        });
        route(server, "POST", "timeline/friend/add", r -> follow(r.param("deviceId"), r.param("friendDeviceId")));
        route(server, "POST", "timeline/friend/delete", r -> StubServer.ok(follows.getOrDefault(r.param("deviceId"), new LinkedHashSet<>()).remove(r.param("friendDeviceId"))));
        route(server, "GET", "timeline/friend/list", r -> {
            String deviceId = r.param("deviceId");
            List<JsonObject> list = new ArrayList<>();
            if ("fans".equals(r.param("mode"))) {
                follows.forEach((fan, followed) -> {
                    if (followed.contains(deviceId)) {
                        list.add(user(fan));
                    }
                });
            } else {
                follows.getOrDefault(deviceId, Collections.emptySet()).forEach(followed -> list.add(user(followed)));
            }
            return StubServer.ok(page(list, r.param("compareId"), "users", "compareUuid"));
        });
        route(server, "POST", "timeline/user/forbidden", r -> forbid(r.param("deviceId"), r.param("targetDeviceId"), r.param("reason")));
        route(server, "POST", "timeline/escalate/save", r -> report(r.param("deviceId"), r.intParam("reportType", 0), r.param("reportContent"), r.param("description")));
        route(server, "POST", "user/info/delete", r -> {
            JsonObject user = users.remove(r.param("deviceId"));
            return user == null ? StubServer.fail("用户不存在") : StubServer.ok(user);
        });

        route(server, "GET", "timeline/user/tag/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            userTags.values().stream().filter(t -> str(t, "deviceId").equals(r.param("deviceId")))
                    .forEach(t -> list.add(tagView(t, r.param("myDeviceId"))));
            return StubServer.ok(list);
        });
        route(server, "POST", "timeline/user/tag/save", r -> saveUserTag(r.body(JsonObject.class)));
        route(server, "POST", "timeline/user/tag/delete", r -> {
            JsonObject tag = userTags.get(r.param("tagUuid"));
            String asker = r.param("deviceBy");
            if (tag == null || !(str(tag, "deviceId").equals(asker) || str(tag, "deviceBy").equals(asker))) {
                return StubServer.fail("称号不存在");
            }
            userTags.remove(r.param("tagUuid"));
            return StubServer.ok(tagView(tag, asker));
        });
        route(server, "POST", "timeline/user/tag/like", r -> praiseUserTag(r.param("tagUuid"), r.param("deviceBy"), true));
        route(server, "POST", "timeline/user/tag/dislike", r -> praiseUserTag(r.param("tagUuid"), r.param("deviceBy"), false));
        route(server, "POST", "timeline/user/tag/use", r -> {
            JsonObject user = users.get(r.param("deviceId"));
            boolean owned = userTags.values().stream().anyMatch(t -> str(t, "deviceId").equals(r.param("deviceId"))
                    && str(t, "tagName").equals(r.param("titleName")));
            if (user == null || !owned) {
                return StubServer.fail("称号不存在");
            }
            user.addProperty("titleName", r.param("titleName"));
            return StubServer.ok(r.param("titleName"));
        });
    }

    private void seed() {
        users.get("device-li").addProperty("adminRoles", "MSG");
        Message jingyesi = seedMessage("device-li", "静夜思", "床前明月光，疑是地上霜。举头望明月，低头思故乡。", 1, "思乡", -400);
        Message chunwang = seedMessage("device-du", "春望", "国破山河在，城春草木深。感时花溅泪，恨别鸟惊心。烽火连三月，家书抵万金。白头搔更短，浑欲不胜簪。", 1, "家国##春", -40);
        JsonObject album = new JsonObject();
        album.addProperty("deviceId", "device-wang");
        album.addProperty("name", "辋川集");
        saveAlbum(album);
        String albumUuid = albums.keySet().iterator().next();
        Message luzhai = seedMessage("device-wang", "鹿柴", "空山不见人，但闻人语响。返景入深林，复照青苔上。", 1, "山水", -3);
        luzhai.data.addProperty("albumUuid", albumUuid);
        seedMessage("device-wang", "山居小记", "雨后初晴，山色如洗，松下煮茶，听泉声一夜。", 3, "山水", -1);

        jingyesi.praises.add("device-wang");
        jingyesi.praises.add("device-du");
        chunwang.gifts.add("device-li");
        comment("device-du", str(luzhai.data, "messageUuid"), "诗中有画。", null);
        follow("device-du", "device-li");
        follow("device-wang", "device-li");
        JsonObject tag = new JsonObject();
        tag.addProperty("deviceId", "device-li");
        tag.addProperty("deviceBy", "device-du");
        tag.addProperty("tagName", "诗仙");
        saveUserTag(tag);
        praiseUserTag(userTags.keySet().iterator().next(), "device-wang", true);
    }

    private Message seedMessage(String author, String title, String content, int category, String tags, int days) {
        JsonObject data = new JsonObject();
        data.addProperty("deviceId", author);
        data.addProperty("title", title);
        data.addProperty("content", content);
        data.addProperty("category", category);
        data.addProperty("tags", tags);
        data.addProperty("status", 2);
        save(data, now(days));
        return messages.get(str(data, "messageUuid"));
    }

    private void route(StubServer server, String method, String pattern, StubServer.Route route) {
        server.route(method, pattern, r -> {
            synchronized (this) {
                return route.answer(r);
            }
        });
    }

    /** Posts a work, or edits the author's own when messageUuid is set. */
    private Object save(JsonObject sent, String createTime) {
        String author = str(sent, "deviceId");
        if (author.isEmpty()) {
            return StubServer.fail("请先登录");
        }
        if (forbidden(author)) {
            return StubServer.fail("你已被禁言，请联系客服。");
        }
        Message m = messages.get(str(sent, "messageUuid"));
        if (m == null) {
            JsonObject data = new JsonObject();
            data.addProperty("messageUuid", newUuid());
            data.addProperty("deviceId", author);
            data.addProperty("createTime", createTime);
            data.addProperty("changeStatus", 0);
            m = new Message(data);
            messages.put(str(data, "messageUuid"), m);
            sent.addProperty("messageUuid", str(data, "messageUuid"));
        } else if (!m.author().equals(author)) {
            return StubServer.fail("只能修改自己的作品");
        }
        for (String key : new String[]{"title", "content", "annotation", "tags", "normalImgUrls", "category", "status", "albumUuid", "attachType", "attachTarget"}) {
            if (sent.has(key)) {
                m.data.add(key, sent.get(key));
            }
        }
        JsonObject user = users.get(author);
        for (String key : new String[]{"nickName", "avatar"}) {
            m.data.add(key, user != null && user.has(key) ? user.get(key) : sent.get(key));
        }
        return StubServer.ok(view(m, author));
    }

    private Object act(StubServer.Request r, String type) {
        String deviceId = r.param("deviceId");
        Message m = visible(r.param("messageUuid"), deviceId);
        if (m == null || deviceId == null) {
            return StubServer.fail("作品不存在");
        }
        boolean added = "CIRCLE_PRAISE".equals(type) ? m.praises.add(deviceId) : m.gifts.add(deviceId);
        if (added) {
            tell(type, m.author(), deviceId, str(m.data, "messageUuid"), null, null);
        }
        return StubServer.ok(view(m, deviceId));
    }

    private Object comment(String deviceId, String messageUuid, String content, String replyCommentUuid) {
        Message m = visible(messageUuid, deviceId);
        if (m == null || deviceId == null) {
            return StubServer.fail("作品不存在");
        }
        if (content == null || content.trim().isEmpty()) {
            return StubServer.fail("评论内容不能为空");
        }
        if (forbidden(deviceId)) {
            return StubServer.fail("你已被禁言，请联系客服。");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentUuid", newUuid());
        c.addProperty("messageUuid", messageUuid);
        c.add("deviceId", user(deviceId).get("deviceId"));
        c.add("nickName", user(deviceId).get("nickName"));
        c.add("avatar", user(deviceId).get("avatar"));
        c.addProperty("content", content);
        c.addProperty("createTime", now(0));
        JsonObject replied = null;
        for (JsonObject other : m.comments) {
            if (str(other, "commentUuid").equals(replyCommentUuid)) {
                replied = other;
            }
        }
        if (replied != null) {
            c.addProperty("replyCommentUuid", replyCommentUuid);
            c.add("replyDeviceId", replied.get("deviceId"));
            c.add("replyNickName", replied.get("nickName"));
            tell("COMMENT_REPLY", str(replied, "deviceId"), deviceId, messageUuid, str(c, "commentUuid"), content);
        } else {
            tell("CIRCLE_COMMENT", m.author(), deviceId, messageUuid, str(c, "commentUuid"), content);
        }
        m.comments.add(c);
        return StubServer.ok(c);
    }

    private Object follow(String deviceId, String friendDeviceId) {
        if (deviceId == null || deviceId.equals(friendDeviceId) || !users.containsKey(friendDeviceId)) {
            return StubServer.fail("用户不存在");
        }
        if (follows.computeIfAbsent(deviceId, k -> new LinkedHashSet<>()).add(friendDeviceId)) {
            tell("FRIEND_CARE", friendDeviceId, deviceId, deviceId, null, null);
        }
        return StubServer.ok(true);
    }

    /** An admin mutes the target, or lifts the mute it has; answers the target's roles after it. */
    private Object forbid(String operator, String target, String reason) {
        JsonObject user = users.get(target);
        if (!isAdmin(operator) || user == null) {
            return StubServer.fail("没有权限");
        }
        String roles = str(user, "forbiddenRoles");
        boolean lift = roles.contains("MSG");
        roles = lift ? roles.replace("MSG", "") : roles + "MSG";
        user.addProperty("forbiddenRoles", roles);
        tell(lift ? "MSG_ALLOW" : "MSG_FORBIDDEN", target, operator, target, null, reason);
        return StubServer.ok(roles);
    }

    /** A second report of the same thing joins the open one as one more reporter. */
    private Object report(String deviceId, int reportType, String reportContent, String description) {
        for (JsonObject report : reports) {
            if (num(report, "reportStatus") != 2 && num(report, "reportType") == reportType && str(report, "reportContent").equals(reportContent)) {
                String reporters = str(report, "reportUser");
                if (deviceId != null && !("," + reporters + ",").contains("," + deviceId + ",")) {
                    report.addProperty("reportUser", reporters.isEmpty() ? deviceId : reporters + "," + deviceId);
                }
                return StubServer.ok(true);
            }
        }
        JsonObject report = new JsonObject();
        report.addProperty("uuid", newUuid());
        report.addProperty("createTime", now(0));
        report.addProperty("reportUser", deviceId);
        report.addProperty("reportContent", reportContent);
        report.addProperty("reportType", reportType);
        report.addProperty("description", description);
        report.addProperty("reportStatus", 0);
        reports.add(report);
        return StubServer.ok(true);
    }

    private Object saveAlbum(JsonObject sent) {
        if (str(sent, "name").isEmpty()) {
            return StubServer.fail("请输入合集名称");
        }
        JsonObject album = albums.get(str(sent, "uuid"));
        if (album == null) {
            album = new JsonObject();
            album.addProperty("uuid", newUuid());
            album.add("deviceId", sent.get("deviceId"));
            albums.put(str(album, "uuid"), album);
        } else if (!str(album, "deviceId").equals(str(sent, "deviceId"))) {
            return StubServer.fail("合集不存在");
        }
        album.add("name", sent.get("name"));
        album.add("image", sent.get("image"));
        return StubServer.ok(album);
    }

    private Object saveUserTag(JsonObject sent) {
        String owner = str(sent, "deviceId");
        String name = str(sent, "tagName").trim();
        if (!users.containsKey(owner) || name.isEmpty()) {
            return StubServer.fail("用户不存在");
        }
        if (userTags.values().stream().anyMatch(t -> str(t, "deviceId").equals(owner) && str(t, "tagName").equals(name))) {
            return StubServer.fail("称号已经存在");
        }
        JsonObject tag = new JsonObject();
        tag.addProperty("uuid", newUuid());
        tag.addProperty("deviceId", owner);
        tag.add("deviceBy", sent.get("deviceBy"));
        tag.addProperty("tagName", name);
        userTags.put(str(tag, "uuid"), tag);
        return StubServer.ok(tagView(tag, str(sent, "deviceBy")));
    }

    private Object praiseUserTag(String tagUuid, String deviceBy, boolean praise) {
        JsonObject tag = userTags.get(tagUuid);
        if (tag == null || deviceBy == null) {
            return StubServer.fail("称号不存在");
        }
        Set<String> praises = userTagPraises.computeIfAbsent(tagUuid, k -> new LinkedHashSet<>());
        if (praise) {
            praises.add(deviceBy);
        } else {
            praises.remove(deviceBy);
        }
        return StubServer.ok(tagView(tag, deviceBy));
    }

    private JsonObject tagView(JsonObject tag, String viewer) {
        Set<String> praises = userTagPraises.getOrDefault(str(tag, "uuid"), Collections.emptySet());
        JsonObject view = tag.deepCopy();
        view.addProperty("praiseNum", praises.size());
        view.addProperty("alreadyPraise", praises.contains(viewer));
        return view;
    }

    private JsonObject detail(String deviceId, String viewer) {
        JsonObject user = users.get(deviceId);
        if (user == null) {
            return null;
        }
        JsonObject detail = user.deepCopy();
        detail.addProperty("albumSize", albums.values().stream().filter(a -> str(a, "deviceId").equals(deviceId)).count());
        detail.addProperty("messageSize", messages.values().stream().filter(m -> m.author().equals(deviceId) && canSee(m, viewer)).count());
        detail.addProperty("caredPerson", follows.values().stream().filter(f -> f.contains(deviceId)).count());
        detail.addProperty("carePerson", follows.getOrDefault(deviceId, Collections.emptySet()).size());
        detail.addProperty("myFriend", follows.getOrDefault(viewer, Collections.emptySet()).contains(deviceId));
        detail.addProperty("infoChangeStatus", 1);
        return detail;
    }

    /** Works the asker may see and the filter takes, newest first or, when hot, liked most first. */
    private Object messagePage(StubServer.Request r, Predicate<Message> filter, boolean hot) {
        List<Message> found = new ArrayList<>();
        messages.values().stream().filter(m -> canSee(m, r.param("deviceId")) && filter.test(m)).forEach(m -> found.add(0, m));
        if (hot) {
            found.sort(Comparator.comparingInt(Message::heat).reversed());
        }
        List<JsonObject> views = new ArrayList<>();
        found.forEach(m -> views.add(view(m, r.param("deviceId"))));
        return StubServer.ok(page(views, r.param("compareTime"), "messages", "compareTime"));
    }

    /** Authors of public works, each with their works newest first, in the given order. */
    private Object authorPage(StubServer.Request r, Comparator<List<Message>> order) {
        Map<String, List<Message>> works = new LinkedHashMap<>();
        messages.values().stream().filter(m -> m.status() >= 2)
                .forEach(m -> works.computeIfAbsent(m.author(), k -> new ArrayList<>()).add(0, m));
        List<List<Message>> ranked = new ArrayList<>(works.values());
        ranked.sort(order);
        List<JsonObject> authors = new ArrayList<>();
        for (List<Message> list : ranked) {
            JsonObject author = user(list.get(0).author()).deepCopy();
            author.add("goldAll", author.get("gold"));
            authors.add(author);
        }
        return StubServer.ok(page(authors, r.param("compareTime"), "users", "compareTime"));
    }

    /** Topics of public works, the most used first. */
    private List<Map<String, Object>> topTags(Predicate<String> filter) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        messages.values().stream().filter(m -> m.status() >= 2)
                .forEach(m -> tags(m).stream().filter(filter).forEach(t -> counts.merge(t, 1, Integer::sum)));
        List<Map<String, Object>> list = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).forEach(e -> {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("tagName", e.getKey());
            tag.put("tagBackground", null);
            list.add(tag);
        });
        return list;
    }

    /** The work as the viewer sees it: its counts and what the viewer did to it. */
    private JsonObject view(Message m, String viewer) {
        JsonObject view = m.data.deepCopy();
        view.addProperty("praise", m.praises.size());
        view.addProperty("gift", m.gifts.size());
        view.addProperty("comment", m.comments.size());
        view.addProperty("myPraise", m.praises.contains(viewer));
        view.addProperty("myGift", m.gifts.contains(viewer));
        view.addProperty("myCollection", m.collections.contains(viewer));
        JsonObject album = albums.get(str(m.data, "albumUuid"));
        view.add("albumName", album == null ? null : album.get("name"));
        return view;
    }

    private JsonObject otherinfo(Message m, String viewer) {
        JsonObject info = new JsonObject();
        info.addProperty("myCollection", m.collections.contains(viewer));
        return info;
    }

    private Message visible(String messageUuid, String viewer) {
        Message m = messageUuid == null ? null : messages.get(messageUuid);
        return m != null && canSee(m, viewer) ? m : null;
    }

    /** Public works are everyone's; drafts and private ones only their author's; deleted no one's. */
    private static boolean canSee(Message m, String viewer) {
        return m.status() >= 2 || (m.status() >= 0 && m.author().equals(viewer));
    }

    private static List<String> tags(Message m) {
        List<String> tags = new ArrayList<>();
        for (String tag : str(m.data, "tags").split("##")) {
            if (!tag.isEmpty()) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private JsonObject user(String deviceId) {
        JsonObject user = users.get(deviceId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("deviceId", deviceId);
        }
        return user;
    }

    private boolean isAdmin(String deviceId) {
        return deviceId != null && !str(user(deviceId), "adminRoles").isEmpty();
    }

    private boolean forbidden(String deviceId) {
        return str(user(deviceId), "forbiddenRoles").contains("MSG");
    }

    private void tell(String type, String deviceId, String notifierDeviceId, String entityId, String targetId, String description) {
        if (!notifierDeviceId.equals(deviceId)) {
            actions.add(new Action(type, deviceId, notifierDeviceId, entityId, targetId, description));
        }
    }

    /** One page of the list after the cursor, a position in it; the next cursor is never empty. */
    static Map<String, Object> page(List<?> all, String cursor, String listKey, String cursorKey) {
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
        int to = Math.min(from + PAGE, all.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(listKey, new ArrayList<>(all.subList(from, to)));
        result.put(cursorKey, String.valueOf(to));
        return result;
    }

    static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int num(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The time so many days from now, as "yyyy-MM-dd HH:mm:ss". */
    static String now(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
