package com.brinotia.stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The players the server knows, by device id, seeded with a few: their profiles, gold and each
 * game's level as the app syncs them. Answers RankInterface and SyncDataInterface.
 */
public class UserApi {
    public final Map<String, JsonObject> users = new LinkedHashMap<>();

    UserApi(StubServer server) {
        seed("device-li", "李白", "wx-union-li", 1200, 880, 3);
        seed("device-du", "杜甫", "wx-union-du", 900, 640, 2);
        seed("device-wang", "王维", null, 300, 120, 1);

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
                user.addProperty("gold", request.get("amount").getAsInt());
            } else {
                levels(user).addProperty(type, request.get("level").getAsInt());
            }
            return StubServer.ok(null);
        });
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
