package com.brinotia.stubserver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The players the server knows, by device id, seeded with a few; answers RankInterface.
 */
public class UserApi {
    public final Map<String, JsonObject> users = new LinkedHashMap<>();

    UserApi(StubServer server) {
        seed("device-li", "李白", "wx-union-li", 1200, 880, 3);
        seed("device-du", "杜甫", "wx-union-du", 900, 640, 2);
        seed("device-wang", "王维", null, 300, 120, 1);

        server.route("GET", "question/user/info/{deviceId}", r -> StubServer.ok(users.get(r.param("deviceId"))));
        server.route("GET", "api/question/user/info/get/webchart", r -> StubServer.ok(byUnionId(r.param("unionId"))));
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
