package com.jalmezo.stub;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the host of update packages: GET /files/<name>?size=N answers N bytes made from the
 * name ({@link #bytes}); without a size there is no such file (404).
 */
public final class FileRoutes {
    private FileRoutes() {
    }

    /** The bytes served for {@code name} and {@code size}. */
    public static byte[] bytes(String name, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = (byte) (i * 31 + name.hashCode());
        return out;
    }

    static void register(HttpServer s) {
        s.createContext("/files/", ex -> {
            String name = ex.getRequestURI().getPath().substring("/files/".length());
            String size = StubServer.params(ex.getRequestURI().getRawQuery()).get("size");
            if (size == null) {
                StubServer.reply(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.reply(ex, 200, "application/vnd.android.package-archive",
                        bytes(name, Integer.parseInt(size)));
            }
        });
    }
}
