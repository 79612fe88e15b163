/*
 * Binds a loopback HTTP server and serves POSTs on the server's own threads, while tests read the
 * recorded paths and forms from the main thread. data and reply register bodies by path suffix,
 * before or between requests. formsTo reads back what was sent, stop releases the port, and await
 * bridges the two threads by idling the main looper, where Volley delivers its responses.
 */
package com.evviria.osmanmir;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evviria.osmanmir.apipath.Api;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The content server for a test: answers POSTs to a path ending in a registered key with that
 * key's reply, records each request's path and form fields, and points Api.baseurl at itself.
 */
public class ContentServer {

    final HttpServer server;
    final Map<String, String> replies = new HashMap<>();
    /**
     * Written by server threads and read by the test thread, hence the copy-on-write lists; paths
     * and forms grow in step, so index i of each is the same request.
     */
    public final List<String> paths = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> forms = new CopyOnWriteArrayList<>();

    public ContentServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> form = new HashMap<>();
            for (String pair : body.split("&")) {
                if (!pair.isEmpty()) {
                    // Splitting on the first = only keeps any later = inside the value.
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            paths.add(path);
            forms.add(form);
            String reply = null;
            // Keys match by suffix; when several match, the last one in the map's iteration order
            // wins.
            for (Map.Entry<String, String> entry : replies.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    reply = entry.getValue();
                }
            }
            byte[] bytes = (reply == null ? "{\"data\":[]}" : reply).getBytes(StandardCharsets.UTF_8);
            // CustomRequest decodes the body with the charset named in this header.
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Each new server overwrites Api.baseurl, so the most recently built server receives the
        // app's requests.
        Api.baseurl = "http://127.0.0.1:" + server.getAddress().getPort() + "/php/main/api/";
    }

    /** Answers POSTs to paths ending in path with {"data": items}, items being JSON objects. */
    public ContentServer data(String path, String... items) {
        replies.put(path, "{\"data\":[" + String.join(",", items) + "]}");
        return this;
    }

    public ContentServer reply(String path, String body) {
        replies.put(path, body);
        return this;
    }

    /** The form fields of every request to a path ending in path. */
    public List<Map<String, String>> formsTo(String path) {
        List<Map<String, String>> result = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).endsWith(path)) {
                result.add(forms.get(i));
            }
        }
        return result;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until condition holds (Volley posts its replies there), or fails. */
    public static void await(String what, BooleanSupplier condition) {
        // A ten-second wall-clock limit; each pass idles the main looper, then sleeps 10 ms so the
        // network threads can make progress.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs whatever the step that met the condition posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
