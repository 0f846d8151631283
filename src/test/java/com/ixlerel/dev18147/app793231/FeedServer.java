/*
 * Serves feed bodies over HTTP on a fixed local port for every test in the JVM. A request's path
 * is looked up first in an in-memory map that tests fill, then as a file under the feeds
 * directory; anything else gets a 404 with no body. start creates the server only on its first
 * call and parks the map in the system properties. Later calls, from any Robolectric sandbox, get
 * the same map instead of binding the port a second time.
 */
package com.ixlerel.dev18147.app793231;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the sample feeds of stubs/feeds on localhost:8093, where the feed URL strings point, and
 * the feeds that a test adds to the returned map (path to body).
 */
final class FeedServer {

    /**
     * The map lives in the system properties, which every Robolectric sandbox shares, so one
     * server serves them all.
     */
    @SuppressWarnings("unchecked")
    static Map<String, String> start() throws IOException {
        Properties properties = System.getProperties();
        // Locking the shared Properties object stops two sandboxes from both finding no map and
        // both binding the port, where the second bind would fail.
        synchronized (properties) {
            // The cast holds across sandboxes because java.util types come from the bootstrap
            // loader and are not copied per sandbox.
            Map<String, String> extra = (Map<String, String>) properties.get("feed.server");
            if (extra == null) {
                // Concurrent because the server's thread reads the map while test threads put into
                // it.
                final Map<String, String> feeds = new ConcurrentHashMap<String, String>();
                // The app.feeds system property can point elsewhere; the default path is relative
                // to the working directory.
                final File dir = new File(System.getProperty("app.feeds", "stubs/feeds"));
                HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8093), 0);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        String path = exchange.getRequestURI().getPath();
                        // The request path begins with a slash, and File still resolves it under
                        // dir.
                        File file = new File(dir, path);
                        // A body put into the map hides a file at the same path.
                        byte[] body = feeds.containsKey(path) ? feeds.get(path).getBytes(StandardCharsets.UTF_8)
                                : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
                        // A length of -1 tells the server that no body follows; otherwise the
                        // exact byte count is announced.
                        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                        if (body != null) {
                            OutputStream out = exchange.getResponseBody();
                            out.write(body);
                            out.close();
                        }
                        exchange.close();
                    }
                });
                // No executor was set, so requests run on the server's own dispatcher thread.
                server.start();
                // Stored only after start succeeds, so a failed bind stores nothing and its
                // IOException reaches the caller.
                properties.put("feed.server", feeds);
                extra = feeds;
            }
            return extra;
        }
    }
}
