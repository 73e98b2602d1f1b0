package com.brinotia.stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static com.brinotia.stubserver.TimelineApi.newUuid;
import static com.brinotia.stubserver.TimelineApi.now;
import static com.brinotia.stubserver.TimelineApi.str;

/**
 * The dictionary's side of the server: idiom and poem favourites by device (the idioms most
 * favoured are the hot ones), a few classical poems with their comments and praises, and a few
 * classical books whose texts are in stubs/server/data/books, with the reading records sent.
 * Answers ReadInterface; users are UserApi's.
 */
public class ReadApi {
    static final int POEM_PAGE = 5;
    static final int PAGE = 10;
    public static final File BOOKS = new File(DataApi.DIR, "books");

    private final Map<String, JsonObject> users;
    /** Each device's favourite idioms and poems (ids), the latest first. */
    public final Map<String, List<String>> favIdioms = new LinkedHashMap<>();
    public final Map<String, List<String>> favPoems = new LinkedHashMap<>();
    public final Map<String, JsonObject> poems = new LinkedHashMap<>();
    /** Comments by uuid in the order posted, and who praised each. */
    public final Map<String, JsonObject> comments = new LinkedHashMap<>();
    public final Map<String, Set<String>> praises = new LinkedHashMap<>();
    public final List<JsonObject> books = new ArrayList<>();
    /** Reading records as sent: type 1 a download started, 2 a book opened. */
    public final List<JsonObject> records = new ArrayList<>();

    ReadApi(StubServer server) {
        users = server.users.users;
        seed();

        route(server, "GET", "read/idiom/hot", r -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            favIdioms.values().forEach(words -> words.forEach(word -> counts.merge(word, 1, Integer::sum)));
            List<Map<String, String>> hot = new ArrayList<>();
            counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                    .limit(r.intParam("size", 15)).forEach(e -> hot.add(Collections.singletonMap("word", e.getKey())));
            return StubServer.ok(hot);
        });
        route(server, "GET", "read/idiom/fav/check", r -> StubServer.ok(favIdioms.getOrDefault(r.param("deviceId"), Collections.emptyList()).contains(r.param("word"))));
        route(server, "POST", "read/idiom/fav/save", r -> favour(favIdioms, r.param("deviceId"), r.param("word"), true));
        route(server, "POST", "read/idiom/fav/delete", r -> favour(favIdioms, r.param("deviceId"), r.param("word"), false));
        route(server, "GET", "read/idiom/fav/list", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            favIdioms.getOrDefault(r.param("deviceId"), Collections.emptyList()).forEach(word -> list.add(Collections.singletonMap("word", word)));
            return StubServer.ok(page(list, r.param("compareTime")));
        });

        route(server, "GET", "read/poem/search", r -> {
            String type = r.param("type");
            String key = r.param("key") == null ? "" : r.param("key");
            Predicate<JsonObject> title = p -> str(p, "title").contains(key);
            Predicate<JsonObject> author = p -> str(p, "author").contains(key);
            Predicate<JsonObject> text = p -> str(p, "content").contains(key);
            Predicate<JsonObject> filter = "title".equals(type) ? title : "zuozhe".equals(type) ? author
                    : "yuanwen".equals(type) ? text : title.or(author).or(text);
            return poemPage(filter, r.intParam("page", 1));
        });
        route(server, "GET", "read/poem/classify", r -> {
            String field = "dynasty".equals(r.param("classifyType")) ? "dynasty" : "author";
            return poemPage(p -> str(p, field).equals(r.param("key")), r.intParam("page", 1));
        });
        route(server, "GET", "read/poem/detail", r -> {
            JsonObject poem = poems.get(r.param("poemId"));
            if (poem == null) {
                return StubServer.ok(null);
            }
            JsonObject view = poem.deepCopy();
            view.addProperty("myFav", favPoems.getOrDefault(r.param("deviceId"), Collections.emptyList()).contains(r.param("poemId")));
            return StubServer.ok(view);
        });
        route(server, "POST", "read/poem/fav/save", r -> poems.containsKey(r.param("poemId"))
                ? favour(favPoems, r.param("deviceId"), r.param("poemId"), true) : StubServer.fail("诗词不存在"));
        route(server, "POST", "read/poem/fav/delete", r -> favour(favPoems, r.param("deviceId"), r.param("poemId"), false));
        route(server, "GET", "read/poem/fav/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            favPoems.getOrDefault(r.param("deviceId"), Collections.emptyList()).forEach(id -> list.add(poems.get(id)));
            return StubServer.ok(page(list, r.param("compareTime")));
        });

        route(server, "GET", "read/poem/comment/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            comments.values().stream().filter(c -> str(c, "poemId").equals(r.param("poemId")))
                    .forEach(c -> list.add(view(c, r.param("deviceId"))));
            return StubServer.ok(page(list, r.param("compareTime")));
        });
        route(server, "GET", "read/poem/comment/detail", r -> {
            JsonObject comment = comments.get(r.param("commentUuid"));
            return StubServer.ok(comment == null ? null : view(comment, r.param("deviceId")));
        });
        route(server, "POST", "read/poem/comment/save", r -> {
            String deviceId = r.param("deviceId");
            String content = r.param("content") == null ? "" : r.param("content").trim();
            if (deviceId == null || deviceId.isEmpty()) {
                return StubServer.fail("请先登录");
            }
            if (!poems.containsKey(r.param("poemId"))) {
                return StubServer.fail("诗词不存在");
            }
            if (content.isEmpty()) {
                return StubServer.fail("点评内容不能为空");
            }
            JsonObject comment = comment(deviceId, r.param("nickName"), r.param("avatar"), r.param("poemId"), content);
            JsonObject replied = comments.get(r.param("replyCommentUuid"));
            if (replied != null) {
                comment.addProperty("replyCommentUuid", str(replied, "commentUuid"));
                comment.add("replyNickName", replied.get("nickName"));
            }
            return StubServer.ok(view(comment, deviceId));
        });
        route(server, "POST", "read/poem/comment/praise", r -> {
            Set<String> praised = praises.get(r.param("commentUuid"));
            return praised == null || r.param("deviceId") == null ? StubServer.fail("点评不存在") : StubServer.ok(praised.add(r.param("deviceId")));
        });
        route(server, "POST", "read/poem/comment/delete", r -> {
            JsonObject comment = comments.get(r.param("commentUuid"));
            String deviceId = r.param("deviceId");
            JsonObject user = users.get(deviceId);
            boolean admin = user != null && !str(user, "adminRoles").isEmpty();
            if (comment == null || !(str(comment, "deviceId").equals(deviceId) || admin)) {
                return StubServer.fail("点评不存在");
            }
            comments.remove(r.param("commentUuid"));
            praises.remove(r.param("commentUuid"));
            return StubServer.ok(true);
        });

        route(server, "GET", "read/novel/list", r -> {
            String keywords = r.param("keywords") == null ? "" : r.param("keywords").trim();
            List<JsonObject> list = new ArrayList<>();
            boolean after = r.param("lastId") == null;
            for (JsonObject book : books) {
                if (after && (str(book, "title").contains(keywords) || str(book, "author").contains(keywords))) {
                    JsonObject view = book.deepCopy();
                    view.addProperty("host", r.baseUrl());
                    view.addProperty("contentUrl", "read/novel/file/" + str(book, "file"));
                    view.remove("file");
                    list.add(view);
                }
                after = after || str(book, "uuid").equals(r.param("lastId"));
            }
            return StubServer.ok(list);
        });
        server.route("GET", "read/novel/file/{name}", r -> {
            File file = new File(BOOKS, r.param("name"));
            return file.isFile() ? new StubServer.Raw(200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()))
                    : new StubServer.Raw(404, "text/plain", new byte[0]);
        });
        route(server, "POST", "read/novel/record", r -> {
            records.add(r.body(JsonObject.class));
            return StubServer.ok(true);
        });
    }

    private void seed() {
        seedPoem("静夜思", "李白", "床前明月光，疑是地上霜。举头望明月，低头思故乡。");
        seedPoem("望庐山瀑布", "李白", "日照香炉生紫烟，遥看瀑布挂前川。飞流直下三千尺，疑是银河落九天。");
        seedPoem("早发白帝城", "李白", "朝辞白帝彩云间，千里江陵一日还。两岸猿声啼不住，轻舟已过万重山。");
        seedPoem("赠汪伦", "李白", "李白乘舟将欲行，忽闻岸上踏歌声。桃花潭水深千尺，不及汪伦送我情。");
        seedPoem("黄鹤楼送孟浩然之广陵", "李白", "故人西辞黄鹤楼，烟花三月下扬州。孤帆远影碧空尽，唯见长江天际流。");
        seedPoem("望天门山", "李白", "天门中断楚江开，碧水东流至此回。两岸青山相对出，孤帆一片日边来。");
        seedPoem("春望", "杜甫", "国破山河在，城春草木深。感时花溅泪，恨别鸟惊心。烽火连三月，家书抵万金。白头搔更短，浑欲不胜簪。");
        seedPoem("绝句", "杜甫", "两个黄鹂鸣翠柳，一行白鹭上青天。窗含西岭千秋雪，门泊东吴万里船。");
        seedPoem("春夜喜雨", "杜甫", "好雨知时节，当春乃发生。随风潜入夜，润物细无声。野径云俱黑，江船火独明。晓看红湿处，花重锦官城。");
        seedPoem("鹿柴", "王维", "空山不见人，但闻人语响。返景入深林，复照青苔上。");
        seedPoem("相思", "王维", "红豆生南国，春来发几枝。愿君多采撷，此物最相思。");
        seedPoem("春晓", "孟浩然", "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。");
        seedPoem("登鹳雀楼", "王之涣", "白日依山尽，黄河入海流。欲穷千里目，更上一层楼。");
        seedPoem("江雪", "柳宗元", "千山鸟飞绝，万径人踪灭。孤舟蓑笠翁，独钓寒江雪。");

        comment("device-du", null, null, "poem-1", "明月一轮，乡思万里，二十字说尽。");
        JsonObject wang = comment("device-wang", null, null, "poem-1", "“举头”“低头”相对，动作里见心事。");
        praises.get(str(wang, "commentUuid")).add("device-li");
        favPoems.put("device-li", new ArrayList<>(Collections.singletonList("poem-1")));

        favIdioms.put("device-li", new ArrayList<>(Arrays.asList("画龙点睛", "守株待兔", "亡羊补牢")));
        favIdioms.put("device-du", new ArrayList<>(Arrays.asList("画龙点睛", "守株待兔")));
        favIdioms.put("device-wang", new ArrayList<>(Arrays.asList("画龙点睛", "井底之蛙")));

        seedBook("论语", "孔子弟子及再传弟子", "lunyu.txt");
        seedBook("道德经", "老子", "daodejing.txt");
        seedBook("三字经", "王应麟", "sanzijing.txt");
    }

    private void seedPoem(String title, String author, String content) {
        JsonObject poem = new JsonObject();
        poem.addProperty("id", "poem-" + (poems.size() + 1));
        poem.addProperty("title", title);
        poem.addProperty("author", author);
        poem.addProperty("dynasty", "唐");
        poem.addProperty("content", content);
        poems.put(str(poem, "id"), poem);
    }

    private void seedBook(String title, String author, String file) {
        JsonObject book = new JsonObject();
        book.addProperty("uuid", "book-" + (books.size() + 1));
        book.addProperty("title", title);
        book.addProperty("author", author);
        book.addProperty("file", file);
        books.add(book);
    }

    private void route(StubServer server, String method, String pattern, StubServer.Route route) {
        server.route(method, pattern, r -> {
            synchronized (this) {
                return route.answer(r);
            }
        });
    }

    /** Adds the item to the device's favourites, first, or takes it off. */
    private Object favour(Map<String, List<String>> favourites, String deviceId, String item, boolean add) {
        if (deviceId == null || deviceId.isEmpty() || item == null || item.isEmpty()) {
            return StubServer.fail("请先登录");
        }
        List<String> list = favourites.computeIfAbsent(deviceId, k -> new ArrayList<>());
        list.remove(item);
        if (add) {
            list.add(0, item);
        }
        return StubServer.ok(true);
    }

    /** One page (data) of the list after the cursor, a position in it; the next cursor (compareTime) is never empty. */
    private static Map<String, Object> page(List<?> all, String cursor) {
        int from = cursor == null || cursor.isEmpty() ? 0 : Math.min(Integer.parseInt(cursor), all.size());
        int to = Math.min(from + PAGE, all.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", new ArrayList<>(all.subList(from, to)));
        result.put("compareTime", String.valueOf(to));
        return result;
    }

    /** One page of the poems the filter takes; an empty list past the last page. */
    private Object poemPage(Predicate<JsonObject> filter, int page) {
        List<JsonObject> found = new ArrayList<>();
        poems.values().stream().filter(filter).forEach(found::add);
        int from = Math.min(Math.max(page - 1, 0) * POEM_PAGE, found.size());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("currentPage", page);
        result.put("poemList", new ArrayList<>(found.subList(from, Math.min(from + POEM_PAGE, found.size()))));
        return StubServer.ok(result);
    }

    /** A comment by the device's user, or under the name it sent when the server does not know it. */
    private JsonObject comment(String deviceId, String nickName, String avatar, String poemId, String content) {
        JsonObject user = users.get(deviceId);
        JsonObject comment = new JsonObject();
        comment.addProperty("commentUuid", newUuid());
        comment.addProperty("poemId", poemId);
        comment.addProperty("deviceId", deviceId);
        comment.addProperty("nickName", user != null && user.has("nickName") ? str(user, "nickName") : nickName);
        comment.addProperty("avatar", user != null && user.has("avatar") ? str(user, "avatar") : avatar);
        comment.addProperty("content", content);
        comment.addProperty("createTime", now(0));
        comments.put(str(comment, "commentUuid"), comment);
        praises.put(str(comment, "commentUuid"), new LinkedHashSet<>());
        return comment;
    }

    /** The comment as the viewer sees it: its praises and whether the viewer gave one. */
    private JsonObject view(JsonObject comment, String viewer) {
        Set<String> praised = praises.getOrDefault(str(comment, "commentUuid"), Collections.emptySet());
        JsonObject view = comment.deepCopy();
        view.addProperty("praise", praised.size());
        view.addProperty("myPraise", praised.contains(viewer));
        return view;
    }
}
