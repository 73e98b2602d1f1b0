package com.brinotia.stubserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game data files in stubs/server/data: their version, size and address (DataInterface), and
 * the files themselves. A file's version is 1 unless a test raises it. Also the app's feature
 * switches and extra config, which the splash screen reads, and the pictures that the COS
 * stand-in puts (avatars, feed pictures), served back at the address that CosUtils hands out.
 */
public class DataApi {
    public static final File DIR = new File("stubs/server/data");
    public final Map<String, Integer> versions = new LinkedHashMap<>();
    public final List<String> features = new ArrayList<>();
    public final Map<String, Object> extras = new LinkedHashMap<>();
    /** Objects put to a bucket, by their path "cos/bucket/dir/name". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    DataApi(StubServer server) {
        extras.put("baloonMoney", 100);
        extras.put("infoSyncSleep", 15);
        server.route("GET", "data/features", r -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (String feature : features) {
                list.add(Collections.singletonMap("feature", feature));
            }
            return StubServer.ok(list);
        });
        server.route("GET", "data/extras", r -> StubServer.ok(extras));
        server.route("GET", "data/url", r -> {
            File file = new File(DIR, String.valueOf(r.param("file")));
            if (!file.isFile()) {
                return new StubServer.Raw(404, "text/plain", new byte[0]);
            }
            Map<String, Object> url = new LinkedHashMap<>();
            url.put("version", versions.getOrDefault(file.getName(), 1));
            url.put("size", String.format("%.1fK", file.length() / 1024.0));
            url.put("url", r.baseUrl() + "data/file/" + file.getName());
            return url;
        });
        server.route("GET", "data/file/{name}", r -> {
            File file = new File(DIR, r.param("name"));
            if (!file.isFile()) {
                return new StubServer.Raw(404, "text/plain", new byte[0]);
            }
            return new StubServer.Raw(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
        });
        server.route("PUT", "cos/{bucket}/{dir}/{name}", r -> {
            objects.put(r.path, r.data);
            return StubServer.ok(null);
        });
        server.route("GET", "cos/{bucket}/{dir}/{name}", r -> {
            byte[] object = objects.get(r.path);
            return new StubServer.Raw(object == null ? 404 : 200, "image/jpeg", object == null ? new byte[0] : object);
        });
    }
}
