package com.brinotia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The players the server knows, by device id, seeded with a few: their profiles, gold and each
 * game's level as the app syncs them. A level gained scores a point and gold gained counts in
 * goldAll; the rank lists players by their points of the day, the last week, the last month or
 * all time. Answers RankInterface and SyncDataInterface.
 */
public class UserApi {
    public final Map<String, JsonObject> users = new LinkedHashMap<>();

    UserApi(StubServer server) {
        seed("device-li", "李白", "wx-union-li", 1200, 880, 3);
        seed("device-du", "杜甫", "wx-union-du", 900, 640, 2);
        seed("device-wang", "王维", null, 300, 120, 1);
        long now = System.currentTimeMillis();
        scored(users.get("device-li"), 12, now);
        scored(users.get("device-du"), 20, now - 3 * 24 * 3600 * 1000L);
        scored(users.get("device-wang"), 5, now - 20 * 24 * 3600 * 1000L);

        server.route("GET", "question/user/info/{deviceId}", r -> StubServer.ok(users.get(r.param("deviceId"))));
        server.route("GET", "api/question/user/info/get/webchart", r -> StubServer.ok(byUnionId(r.param("unionId"))));
        server.route("POST", "question/user/sync/{appKey}", r -> {
            JsonObject request = StubServer.GSON.fromJson(r.body, JsonObject.class);
            JsonObject user = user(request.get("deviceId").getAsString());
            for (String key : request.keySet()) {
                user.add(key, request.get(key));
            }
            return StubServer.ok(null);
        });
        server.route("POST", "question/game/sync/{appKey}", r -> {
            JsonObject request = StubServer.GSON.fromJson(r.body, JsonObject.class);
            JsonObject user = user(request.get("deviceId").getAsString());
            String type = request.get("type").getAsString();
            if ("GOLD".equals(type)) {
                int gold = request.get("amount").getAsInt();
                int gained = gold - number(user, "gold");
                if (gained > 0) {
                    user.addProperty("goldAll", number(user, "goldAll") + gained);
                }
                user.addProperty("gold", gold);
            } else {
                int level = request.get("level").getAsInt();
                int gained = level - number(levels(user), type);
                if (gained > 0) {
                    user.addProperty("score", number(user, "score") + gained);
                    scored(user, gained, System.currentTimeMillis());
                }
                levels(user).addProperty(type, level);
            }
            return StubServer.ok(null);
        });
        server.route("GET", "question/user/rank", r -> StubServer.ok(rank(r.param("type"), r.intParam("size", 50))));
    }

    /** The players with their points of the period ("day_score", "week_score", "month_score" or "score"), best first. */
    public synchronized List<JsonObject> rank(String type, int size) {
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        long since = "day_score".equals(type) ? now - now % day : "week_score".equals(type) ? now - 7 * day
                : "month_score".equals(type) ? now - 30 * day : -1;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject user : users.values()) {
            JsonObject row = user.deepCopy();
            if (since >= 0) {
                int points = 0;
                for (JsonElement event : scores(user)) {
                    if (event.getAsJsonArray().get(0).getAsLong() >= since) {
                        points += event.getAsJsonArray().get(1).getAsInt();
                    }
                }
                row.addProperty("score", points);
            }
            list.add(row);
        }
        list.sort((a, b) -> number(b, "score") - number(a, "score"));
        return list.subList(0, Math.min(size, list.size()));
    }

    /** Records points a player scored at a time. */
    public synchronized void scored(JsonObject user, int points, long time) {
        JsonArray event = new JsonArray();
        event.add(time);
        event.add(points);
        scores(user).add(event);
    }

    private static JsonArray scores(JsonObject user) {
        if (!user.has("scores")) {
            user.add("scores", new JsonArray());
        }
        return user.getAsJsonArray("scores");
    }

    private static int number(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : 0;
    }

    /** The user of a device, made on its first sync. */
    public synchronized JsonObject user(String deviceId) {
        JsonObject user = users.get(deviceId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("deviceId", deviceId);
            users.put(deviceId, user);
        }
        return user;
    }

    /** Each game's synced level, by game type. */
    public static JsonObject levels(JsonObject user) {
        if (!user.has("levels")) {
            user.add("levels", new JsonObject());
        }
        return user.getAsJsonObject("levels");
    }

    private void seed(String deviceId, String nickName, String unionId, int gold, int score, int titleLevel) {
        JsonObject user = new JsonObject();
        user.addProperty("deviceId", deviceId);
        user.addProperty("nickName", nickName);
        user.addProperty("unionId", unionId);
        user.addProperty("gold", gold);
        user.addProperty("score", score);
        user.addProperty("goldAll", gold);
        user.addProperty("titleLevel", titleLevel);
        users.put(deviceId, user);
    }

    public synchronized JsonObject byUnionId(String unionId) {
        for (JsonObject user : users.values()) {
            if (unionId != null && user.has("unionId") && !user.get("unionId").isJsonNull()
                    && unionId.equals(user.get("unionId").getAsString())) {
                return user;
            }
        }
        return null;
    }
}
