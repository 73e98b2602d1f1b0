package com.brinotia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in of the game's server: a small HTTP server on this machine that answers the endpoints
 * the app's Retrofit interfaces declare, from in-memory state seeded with a little data, and
 * serves the game data files. Tests and the start runner start it on a port of this machine.
 * Answers are wrapped as the app's BaseResponse: {"code":0,"msg":"ok","result":...}.
 */
public class StubServer {

    /** Answers one request: an object sent as JSON, or a {@link Raw} reply. */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A reply that is not JSON of an object: a status of its own and bytes. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] data;

        public Raw(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }

    public static class Request {
        public final String method;
        public final String path;
        public final String body;
        public final byte[] data;
        public final String host;
        final Map<String, String> values = new HashMap<>();

        Request(String method, String path, byte[] data, String host) {
            this.method = method;
            this.path = path;
            this.body = new String(data, StandardCharsets.UTF_8);
            this.data = data;
            this.host = host;
        }

        /** A path parameter, query parameter or form field by name; null when absent. */
        public String param(String name) {
            return values.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = values.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        /** This server's address as the client reached it, ending in "/". */
        public String baseUrl() {
            return "http://" + host + "/";
        }
    }

    private static class Entry {
        final String method;
        final String[] pattern;
        final Route route;

        Entry(String method, String pattern, Route route) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.route = route;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final List<Entry> routes = new ArrayList<>();
    public final UserApi users;
    public final DataApi data;
    public final TimelineApi timeline;
    public final OnlineApi online;
    public final GuessApi guess;
    public final ReadApi read;
    public final NotificationApi notifications;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/", this::handle);
        users = new UserApi(this);
        data = new DataApi(this);
        timeline = new TimelineApi(this);
        online = new OnlineApi(this);
        guess = new GuessApi(this);
        read = new ReadApi(this);
        notifications = new NotificationApi(this);
    }

    /** Starts the server on the given port of this machine; 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is to use, ending in "/". */
    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Adds an endpoint; a pattern segment in braces, e.g. "user/{deviceId}", is a path parameter. */
    public void route(String method, String pattern, Route route) {
        routes.add(new Entry(method, pattern, route));
    }

    public static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 0);
        reply.put("msg", "ok");
        reply.put("result", result);
        return reply;
    }

    public static Map<String, Object> fail(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", 1);
        reply.put("msg", msg);
        reply.put("result", null);
        return reply;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, readAll(exchange.getRequestBody()),
                    exchange.getRequestHeaders().getFirst("Host"));
            parse(exchange.getRequestURI().getRawQuery(), request.values);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(request.body, request.values);
            }
            Entry entry = match(request);
            if (entry == null) {
                send(exchange, new Raw(404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object answer = entry.route.answer(request);
            if (answer instanceof Raw) {
                send(exchange, (Raw) answer);
            } else {
                send(exchange, new Raw(200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8)));
            }
        } catch (Exception e) {
            send(exchange, new Raw(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private Entry match(Request request) {
        String[] segments = request.path.split("/");
        for (Entry entry : routes) {
            if (!entry.method.equals(request.method) || entry.pattern.length != segments.length) {
                continue;
            }
            Map<String, String> params = new HashMap<>();
            boolean matched = true;
            for (int i = 0; i < segments.length && matched; i++) {
                String part = entry.pattern[i];
                if (part.startsWith("{") && part.endsWith("}")) {
                    params.put(part.substring(1, part.length() - 1), decode(segments[i]));
                } else {
                    matched = part.equals(segments[i]);
                }
            }
            if (matched) {
                request.values.putAll(params);
                return entry;
            }
        }
        return null;
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(raw.status, raw.data.length == 0 ? -1 : raw.data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.data);
        }
    }
}
