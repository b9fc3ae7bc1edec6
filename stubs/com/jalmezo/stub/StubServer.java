package com.jalmezo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's servers (account, purchase, network probe, captcha, APK download): one
 * HTTP server on this machine. The assets point the SDK's domains at it. Each area registers its
 * paths in {@link #register(HttpServer)}; state is kept in memory.
 */
public final class StubServer {
    public static final int PORT = 18723;
    private static HttpServer server;

    private StubServer() {
    }

    /**
     * Starts the server for this class loader. Robolectric loads these classes once per sandbox, so
     * a server that another sandbox's copy in this JVM left on the port is asked to stop first: the
     * routes whose state a test reads are the ones that answer. Another JVM's server keeps the port
     * until that run ends; this one waits for it.
     */
    public static synchronized void start() {
        if (server != null) return;
        String self = String.valueOf(ProcessHandle.current().pid());
        for (int tries = 0; server == null; tries++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException taken) {
                if (tries == 3000) throw new IllegalStateException(taken);
                try {
                    new URL("http://127.0.0.1:" + PORT + "/stub/stop?pid=" + self).openStream().close();
                } catch (IOException ignored) {
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        register(server);
        server.createContext("/stub/stop", ex -> {
            boolean sameRun = self.equals(params(ex.getRequestURI().getQuery()).get("pid"));
            json(ex, "{}");
            if (sameRun) stop();
        });
        server.start();
    }

    private static synchronized void stop() {
        HttpServer s = server;
        server = null;
        if (s != null) new Thread(() -> s.stop(0)).start();
    }

    private static void register(HttpServer s) {
        FileRoutes.register(s);
        ProbeRoutes.register(s);
        CaptchaRoutes.register(s);
        AccountRoutes.register(s);
        PayRoutes.register(s);
    }

    /** Answers a form POST: its fields and "token" header in, the JSON to send back out. */
    interface Handler {
        String handle(Map<String, String> p, String token) throws Exception;
    }

    /** Serves path with the handler, one request at a time per lock; a throw answers code 500. */
    static void route(HttpServer s, Object lock, String path, Handler h) {
        s.createContext(path, ex -> {
            String answer;
            try {
                synchronized (lock) {
                    answer = h.handle(params(body(ex)), ex.getRequestHeaders().getFirst("token"));
                }
            } catch (Exception e) {
                answer = AccountRoutes.fail(500, String.valueOf(e));
            }
            json(ex, answer);
        });
    }

    public static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Parses a query string or a form body into a map. */
    public static Map<String, String> params(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded == null) return map;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void json(HttpExchange ex, String json) throws IOException {
        reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
