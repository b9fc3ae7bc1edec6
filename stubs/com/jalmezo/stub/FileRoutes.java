package com.jalmezo.stub;

import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host of update packages: GET /files/<name> answers the file put under that name
 * ({@link #putFile}); any other name is no such file (404).
 */
public final class FileRoutes {
    private static final Map<String, byte[]> FILES = new HashMap<>();

    private FileRoutes() {
    }

    public static synchronized void putFile(String name, byte[] data) {
        FILES.put(name, data);
    }

    static void register(HttpServer s) {
        s.createContext("/files/", ex -> {
            byte[] file;
            synchronized (FileRoutes.class) {
                file = FILES.get(ex.getRequestURI().getPath().substring("/files/".length()));
            }
            if (file == null) {
                StubServer.reply(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.reply(ex, 200, "application/vnd.android.package-archive", file);
            }
        });
    }
}
