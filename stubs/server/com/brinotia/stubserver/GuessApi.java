package com.brinotia.stubserver;

import java.io.File;
import java.nio.file.Files;

/**
 * The picture-guess game's question images of the levels that the app does not ship, from
 * stubs/server/data/guessimages/<level>/<n>.png, as GuessIdiomActivity loads them
 * (SERVER_URL + "guess/<level>/<n>.png").
 */
public class GuessApi {
    public static final File DIR = new File(DataApi.DIR, "guessimages");

    GuessApi(StubServer server) {
        server.route("GET", "guess/{level}/{name}", r -> {
            File file = new File(new File(DIR, r.param("level")), r.param("name"));
            if (!file.isFile()) {
                return new StubServer.Raw(404, "text/plain", new byte[0]);
            }
            return new StubServer.Raw(200, "image/png", Files.readAllBytes(file.toPath()));
        });
    }
}
